/*
 * Builds the Retrofit client for the delivery backend and declares every endpoint it calls.
 * newInstance wires an OkHttp client with two interceptors and 30-second timeouts into a
 * Gson-backed Retrofit, then generates a TransportService implementation. Each outgoing request
 * passes through HeadersInterceptor, which reads the stored user from Settings on every call. A
 * login or logout therefore takes effect on the next request without rebuilding the client.
 * Endpoint methods only return Call objects; nothing is sent until the caller executes or enqueues
 * them.
 */
package com.fenvonix.delivery.server;

import android.os.Build;

import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.User;
import com.fenvonix.delivery.server.model.AddPurchaseResponse;
import com.fenvonix.delivery.server.model.AddressContainer;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.server.model.GetBalanceHistory;
import com.fenvonix.delivery.server.model.GetCityNames;
import com.fenvonix.delivery.server.model.GetDashboardRestaurants;
import com.fenvonix.delivery.server.model.GetDistricts;
import com.fenvonix.delivery.server.model.GetHistory;
import com.fenvonix.delivery.server.model.GetIsOpen;
import com.fenvonix.delivery.server.model.GetMenu;
import com.fenvonix.delivery.server.model.GetOrderItems;
import com.fenvonix.delivery.server.model.GetPaymentStatus;
import com.fenvonix.delivery.server.model.GetPurchaseState;
import com.fenvonix.delivery.server.model.GetPurchases;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.fenvonix.delivery.server.model.GetRestaurants;
import com.fenvonix.delivery.server.model.GetReviews;
import com.fenvonix.delivery.server.model.GetVersion;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.server.model.RegionContainer;
import com.fenvonix.delivery.server.model.RegisterResponse;
import com.fenvonix.delivery.server.model.VoucherResponse;
import com.fenvonix.delivery.utils.Settings;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class Transport {

    public static final String HOST = "https://food-service.example";

    /**
     * Builds a fresh OkHttp client and Retrofit instance on each call. Nothing here caches the
     * result, so repeated calls create separate clients with their own connection pools.
     */
    static TransportService newInstance() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE turns logging off. Because this interceptor is added before
        // HeadersInterceptor, raising the level would log each request without the Authorization,
        // User-Agent and version headers added afterwards.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The connect, write and read timeouts each apply to their own phase, at 30 seconds
        // apiece.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new HeadersInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Relative paths in TransportService that start with a slash resolve against the root of
        // HOST. Gson maps JSON bodies to and from the model classes by exact field name.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(TransportService.class);
    }

    /**
     * Application interceptor that decorates every request before it is sent.
     */
    private static class HeadersInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Read on each request, so the headers follow whichever user is stored at that moment.
            // When this is null, the request goes out with no Authorization header.
            User user = Settings.getUser();

            Request.Builder builder = original.newBuilder();

            // Accept is set only for GET requests, and only when a user is present, so anonymous
            // GETs carry no Accept header.
            if(user != null) {
                builder.addHeader("Authorization", user.auth);
                String method = original.method();
                if (method.equals("GET")) {
                    builder.addHeader("Accept", "application/json");
                }
            }

            // Added to every request, logged in or not; for example, a device whose release string
            // is "13" sends "Android 13".
            builder.addHeader("User-Agent", "Android " + Build.VERSION.RELEASE);
            // The version sent is the constant 70 on every request, whatever build is installed.
            builder.addHeader("x-app-version", String.valueOf(70));

            // addHeader appends rather than replaces, so a header of the same name already on the
            // request is kept and a second value is added.
            return chain.proceed(builder.build());
        }
    }

    /**
     * Each method maps to one backend endpoint, and Retrofit generates the implementation. The
     * annotations are the whole contract, so changing a path or parameter name changes the request
     * on the wire.
     */
    public interface TransportService {
        /**
         * The country filter is fixed in the path, so this method and both getLocations variants
         * only ever query country 1.
         */
        @GET("/api/location/cities/full/?country_id=1")
        Call<GetDistricts> getDistricts();

        /**
         * {id} is filled from the int argument; for example, getRegionById(12) requests
         * /api/location/regions/12/.
         */
        @GET("/api/location/regions/{id}/")
        Call<RegionContainer> getRegionById(@Path("id") int id);

        /**
         * getDistricts overload taking a restaurant id. It parses a bare JSON array of districts
         * rather than a BaseResponse wrapper.
         */
        @GET("/api/restaurants/{id}/regions/")
        Call<List<GetDistricts.District>> getDistricts(@Path("id") int id);

        @GET("/api/restaurants/{id}/food/")
        Call<GetMenu> getMenu(@Path("id") int id);

        @GET("/api/restaurants/{id}/reviews/")
        Call<GetReviews> getReviews(@Path("id") int id);

        /**
         * Sent as a form body, with password and username as url-encoded fields rather than JSON.
         */
        @FormUrlEncoded
        @POST("/api/rest-auth/login")
        Call<LoginResponse> login(@Field("password") String password, @Field("username") String username);

        @GET("/api/promo/restaurants/region/{id}")
        Call <GetDashboardRestaurants> getDashboardRestaurants(@Path("id") int id);

        /**
         * The two getPurchases overloads share a name but hit different paths and return different
         * types; this one reads the history path into GetHistory.
         */
        @GET("/api/customer/purchase/history")
        Call<GetHistory> getPurchases(@Query("page") int page);

        /**
         * Sends both values as query parameters; for example, page 2 and restaurant 7 give
         * ?page=2&restaurant=7.
         */
        @GET("/api/customer/purchases")
        Call<GetPurchases> getPurchases(@Query("page") int page, @Query("restaurant") int restaurant);

        /**
         * Uses the same history path as getPurchases(int), but parses the response as
         * GetPurchases.
         */
        @GET("/api/customer/purchase/history")
        Call<GetPurchases> getPurchasesByRestaurant(@Query("restaurant") int restaurant);

        /**
         * The map is sent as a JSON object. The raw ResponseBody is returned, so the caller has to
         * read and close it.
         */
        @POST("/api/rest-auth/register/")
        Call<ResponseBody> register(@Body Map<String, String> body);

        @POST("/api/rest-auth/register/complete/")
        Call<RegisterResponse> registerComplete(@Body Map<String, Object> body);

        @FormUrlEncoded
        @POST("/api/rest-auth/password/restore/")
        Call<ResponseBody> restorePassword(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("/api/rest-auth/password/restore/complete/")
        Call<LoginResponse> restorePasswordComplete(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("/api/user/profile/phone/confirm/")
        Call<LoginResponse> confirmPhone(@FieldMap Map<String, String> body);

        /**
         * The player id travels in the x-player-id header; Retrofit leaves that header out when
         * the argument is null.
         */
        @GET("/api/user/profile/")
        Call<LoginResponse> getUser(@Header("x-player-id") String playerId);

        /**
         * Sends the same header as getUser, and Gson serializes the map as the JSON request body.
         */
        @PUT("/api/user/profile/")
        Call<LoginResponse> updateUser(@Header("x-player-id") String playerId,
                                       @Body Map<String, Object> headers);

        @POST("/api/customer/purchase/calculate/")
        Call<Calculate> calculate(@Body Map<String, Object> headers);

        /**
         * Call<Void> discards any response body, so only the HTTP status reaches the caller.
         */
        @POST("/api/promo/city/not/captured/")
        Call<Void> sendNotActiveCity(@Body Map<String, Object> headers);

        @GET("/api/customer/purchase/{id}/state")
        Call<GetPurchaseState> getPurchaseState(@Path("id") int id);

        @GET("/api/customer/purchase/{id}/payment/status")
        Call<GetPaymentStatus> getPaymentStatus(@Path("id") int id);

        /**
         * Unlike the other id paths, this one takes a String, which Retrofit URL-encodes into the
         * path segment.
         */
        @GET("/api/customer/purchases/{id}")
        Call<GetOrderItems> getOrderItemsById(@Path("id") String id);

        @POST("/api/customer/purchases/pay/split ")
        Call<AddPurchaseResponse> addOrderSplit(@Body Map<String, Object> headers);

        @POST("/api/customer/purchases/")
        Call<AddPurchaseResponse> addOrder(@Body Map<String, Object> headers);

        /**
         * Both refill methods post to the same path with the same body type, so they produce
         * identical requests for the same map.
         */
        @POST("/api/user/profile/balance/refill")
        Call<AddPurchaseResponse> balanceRefillPartial(@Body Map<String, Object> headers);

        @POST("/api/user/profile/balance/refill")
        Call<AddPurchaseResponse> balanceRefill(@Body Map<String, Object> headers);

        @POST("/api/customer/purchase/sadad/complete/")
        Call<BaseResponse> sednOrderToBackend(@Body Map<String, Object> headers);

        @GET("/api/user/profile/balance/history")
        Call<GetBalanceHistory> getBalance();

        /**
         * Takes a Gson JsonObject that is sent exactly as built, while updateAddress serializes an
         * Address model instead.
         */
        @POST("/api/customer/address/")
        Call<AddressContainer> addAddress(@Body JsonObject jsonObject);

        @POST("/api/vouchers/")
        Call<VoucherResponse> testVoucher(@Body Map<String, Object> headers);

        @PUT("/api/customer/address/{id}/")
        Call<AddressContainer> updateAddress(@Path("id") int id, @Body Address address);

        @GET("/api/district/restaurants/{id}/open/status/")
        Call<GetIsOpen> isRestaurantOpen(@Path("id") int restaurantID);

        @DELETE("/api/customer/address/{id}/")
        Call<BaseResponse> deleteAddress(@Path("id") int id);

        /**
         * Each QueryMap entry becomes one query parameter.
         */
        @GET("/api/v2/restaurants")
        Call<GetRestaurants> getRestaurants(@QueryMap Map<String, String> headers);

        /**
         * The list adds cuisine_id once per element; for example, [3, 5] gives
         * cuisine_id=3&cuisine_id=5 after the map's parameters.
         */
        @GET("/api/v2/restaurants")
        Call<GetRestaurants> getRestaurants(@QueryMap Map<String, String> headers, @Query("cuisine_id") List<Integer> cuisine);

        /**
         * Third getDistricts overload, chosen by its two double arguments; the coordinates go out
         * as lat and lon query parameters.
         */
        @GET("/api/location/regions/")
        Call<DistrictByLocation> getDistricts(@Query("lat") double lat, @Query("lon") double lon);

        @FormUrlEncoded
        @POST("/api/rest-auth/password/change/")
        Call<LoginResponse> changePassword(@FieldMap Map<String, String> body);

        @GET("/api/v2/restaurants/{id}")
        Call<GetRestaurant> getRestaurant(@Path("id") int id);

        @GET("/api/settings/app/version")
        Call<GetVersion> getVersion();

        /**
         * The query string is fixed in the path; getLocationsAll below adds sortby=rating to the
         * same short city view.
         */
        @GET("/api/location/cities/full/?country_id=1&view=short")
        Call<GetCityNames> getLocations();

        @GET("/api/location/cities/full/?country_id=1&view=short&sortby=rating")
        Call<GetCityNames> getLocationsAll();
    }

}
