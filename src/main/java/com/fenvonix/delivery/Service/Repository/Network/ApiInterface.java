/*
 * Declares the app's HTTP endpoints as a Retrofit service built on the paths in ApiCons. Most
 * methods return an RxJava 1 Observable of Result, which reports HTTP error codes and network
 * failures as a Result value instead of through onError. The methods returning Call must be run
 * explicitly with execute() or enqueue(). Authenticated calls take the Authorization header as a
 * plain string argument on each call, so the caller supplies the token every time.
 */
package com.fenvonix.delivery.Service.Repository.Network;

import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.AddressContainer;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.District;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.FcmToken;
import com.fenvonix.delivery.Service.Model.GetBalanceHistory;
import com.fenvonix.delivery.Service.Model.GetCityNames;
import com.fenvonix.delivery.Service.Model.GetDashboardRestaurants;
import com.fenvonix.delivery.Service.Model.GetDistricts;
import com.fenvonix.delivery.Service.Model.GetHistory;
import com.fenvonix.delivery.Service.Model.GetIsOpen;
import com.fenvonix.delivery.Service.Model.GetMenu;
import com.fenvonix.delivery.Service.Model.GetOrderItems;
import com.fenvonix.delivery.Service.Model.GetPaymentStatus;
import com.fenvonix.delivery.Service.Model.GetPurchases;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.GetReviews;
import com.fenvonix.delivery.Service.Model.GetVersion;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegionContainer;
import com.fenvonix.delivery.Service.Model.RegisterResponse;
import com.fenvonix.delivery.Service.Model.ReverseResponse;
import com.fenvonix.delivery.Service.Model.SearchLocationBody;
import com.fenvonix.delivery.Service.Model.VoucherResponse;
import com.google.gson.JsonObject;

import ir.zallenex.sdk_services.models.MaptexSearchResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.adapter.rxjava.Result;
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

import rx.Observable;

public interface ApiInterface {

    @FormUrlEncoded
    @POST(ApiCons.LOGIN)
    Observable<Result<LoginResponse>> Login(@Field("password")String password,
                                            @Field("username")String username);

    /**
     * The map is serialized by the configured converter as the request body, unlike the
     * form-encoded endpoints around it.
     */
    @POST(ApiCons.REGISTER)
    Observable<Result<ResponseBody>> Register(@Body Map<String,String> map);

    @FormUrlEncoded
    @POST(ApiCons.CHANGEPASSWORD)
    Observable<Result<LoginResponse>> changePassword(@FieldMap Map<String,String> map,@Header("Authorization")String token);

    /**
     * Posts to RESTOREPHONE, the first step of password recovery; restorePasswordComplete below
     * posts to RESTOREPASSWORD to finish it.
     */
    @FormUrlEncoded
    @POST(ApiCons.RESTOREPHONE)
    Observable<Result<ResponseBody>> restorePassword(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST(ApiCons.RESTOREPASSWORD)
    Observable<Result<LoginResponse>> restorePasswordComplete(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST(ApiCons.CONFIRMPHONE)
    Observable<Result<LoginResponse>> confirmPhone(@FieldMap Map<String,String> map);

    /**
     * PUT to the profile path, sending both the x-player-id and Authorization headers with a
     * converter-serialized body.
     */
    @PUT(ApiCons.UPDATE_USER)
    Observable<Result<LoginResponse>> updateUser(@Header("x-player-id")String playerId, @Header("Authorization")String token,@Body Map<String,Object>bodyParams);

    @POST(ApiCons.REGISTERCOMPLETE)
    Observable<Result<RegisterResponse>> registerComplete(@Body Map<String,Object>bodyParams);

    /**
     * Each map entry becomes one query parameter on "/api/v2/restaurants" (no trailing slash).
     */
    @GET(ApiCons.CATEGORIRESTAURANTS)
    Observable<Result<GetRestaurants>> getRestaurants(@QueryMap Map<String,String> map);

    @GET(ApiCons.PROFILE)
    Observable<Result<LoginResponse>> getUser(@Header("x-player-id")String playerId, @Header("Authorization")String token);

    /**
     * Same endpoint as getRestaurantSync below: this form is for reactive use, while the Call form
     * returns the body directly; its execute() blocks the calling thread.
     */
    @GET(ApiCons.GETRESTAURANTS + "{id}")
    Observable<Result<GetRestaurant>> getRestaurant(@Path("id") int id);

    @GET(ApiCons.GETRESTAURANTS + "{id}")
    Call<GetRestaurant> getRestaurantSync(@Path("id") int id);

    /**
     * Resolves to "/api/restaurants/{id}/food/"; the menu request is the only restaurant lookup
     * here that sends a token.
     */
    @GET(ApiCons.GETMENU + "{id}/food/")
    Observable<Result<GetMenu>> getMenu(@Path("id") int id,@Header("Authorization")String token);

    /**
     * Uses the ISOPEN prefix, giving "/api/district/restaurants/{id}/open/status/", and returns a
     * Call rather than an Observable.
     */
    @GET(ApiCons.ISOPEN + "{id}/open/status/")
    Call<GetIsOpen> isRestaurantOpen(@Path("id") int id);

    @GET(ApiCons.REVIEW + "{id}/reviews/")
    Observable<Result<GetReviews>> getReviews(@Path("id") int id);

    /**
     * The three getDistricts overloads differ only in their arguments: none (the fixed city
     * query), lat/lon (regions by coordinates) or a restaurant id (that restaurant's regions).
     */
    @GET(ApiCons.GETDISTRICT)
    Observable<Result<GetDistricts>> getDistricts();

    @GET(ApiCons.GETLOCATIONS)
    Observable<Result<GetCityNames>> getLocations();

    @GET(ApiCons.GETLOCATION)
    Observable<Result<GetCityNames>> getLocationsAll();

    /**
     * Resolves to e.g. "/api/location/regions/?lat=..&lon=.." with both doubles rendered by
     * Retrofit's default string conversion.
     */
    @GET(ApiCons.GETREGION)
    Observable<Result<DistrictByLocation>> getDistricts(@Query("lat")double lat, @Query("lon")double lon);

    @GET(ApiCons.GETDISTRICTBYRESTURANT+"{id}/regions/")
    Observable<Result<List<District>>> getDistricts(@Path("id") int id);

    /**
     * This literal path matches GETREGION plus "{id}/" but does not reference the constant, so
     * changing GETREGION does not move it.
     */
    @GET("/api/location/regions/{id}/")
    Call<RegionContainer> getRegionById(@Path("id") int id);

    /**
     * Returned as a Call so the caller chooses synchronous or callback execution.
     */
    @POST(ApiCons.CALCULATE)
    Call<Calculate> calculate(@Body Map<String,Object> bodyParams,@Header("Authorization")String token);

    /**
     * Sends an x-api-key header and no Authorization token, unlike the backend calls.
     */
    @POST(ApiCons.AUTOCOMPLETELOCATION)
    Observable<Result<MaptexSearchResponse>> AutocompleteLocation(@Body SearchLocationBody body, @Header("x-api-key")String apiKey);

    @GET(ApiCons.REVERSELOCATION)
    Observable<Result<ReverseResponse>> ReverseLocation(@Query("lat")double lat, @Query("lon")double lon, @Header("x-api-key")String apiKey);

    /**
     * The body is a prebuilt Gson JsonObject passed through the converter as-is.
     */
    @POST(ApiCons.ADDADDRESS)
    Observable<Result<AddressContainer>> addAddress(@Body JsonObject addAddress,@Header("Authorization")String token);

    /**
     * addOrder and addOrderSplit take the same body map and token but post to different paths.
     */
    @POST(ApiCons.ADDORDER)
    Call<AddPurchaseResponse> addOrder(@Body Map<String,Object> bodyParams,@Header("Authorization")String token);

    @POST(ApiCons.ADDORDERSPLIT)
    Call<AddPurchaseResponse> addOrderSplit(@Body Map<String,Object> bodyParams,@Header("Authorization")String token);

    @POST(ApiCons.BALANCEREFILL)
    Observable<Result<AddPurchaseResponse>> balanceRefill(@Body Map<String,Object> bodyParams,@Header("Authorization")String token);

    /**
     * Sends no Authorization header; the body map alone identifies the order.
     */
    @POST(ApiCons.SENDORDER)
    Observable<Result<BaseResponse>> sednOrderToBackend(@Body Map<String,Object> bodyParams);
    @GET(ApiCons.DASHBOARDRESTAURANTS+"{id}")
    Observable<Result<GetDashboardRestaurants>> GetDashboardRestaurants(@Path("id") int id);
    @POST(ApiCons.TESTVOUCHERS)
    Call<VoucherResponse> testVoucher( @Body Map<String,Object>bodyParams, @Header("Authorization")String token);
    /**
     * The address id is an int here but a long in deleteAddress, although both append "{id}/" to
     * the same path.
     */
    @PUT(ApiCons.ADDADDRESS+"{id}/")
    Observable<Result<AddressContainer>> updateAddress(@Path("id") int id, @Body Address address, @Header("Authorization")String token);
    @DELETE(ApiCons.DELETEADDRESS+"{id}/")
    Observable<Result<BaseResponse>> deleteAddress(@Path("id") long addressId,@Header("Authorization")String token);
    @GET(ApiCons.VERSION)
    Observable<Result<GetVersion>>getVersion();
    /**
     * Resolves to "/api/customer/purchase/{id}/payment/status", with the singular "purchase"
     * segment.
     */
    @GET(ApiCons.PAYMENTSTATUS + "{id}/payment/status")
    Observable<Result<GetPaymentStatus>> getPaymentStatus(@Path("id") int id,@Header("Authorization")String token);
    @GET(ApiCons.HISTORY)
    Observable<Result<GetBalanceHistory>> getHistory(@Header("Authorization")String token);

    /**
     * Both this and getPurchasesByRestaurant hit the same history path; one pages with "page", the
     * other filters with "restaurant", and they parse into different response types.
     */
    @GET(ApiCons.PURCHASE_HISTORY)
    Observable<Result<GetHistory>> getPurchases(@Query("page")int id, @Header("Authorization")String token);

    @GET(ApiCons.PURCHASE_HISTORY)
    Observable<Result<GetPurchases>> getPurchasesByRestaurant(@Query("restaurant")int id, @Header("Authorization")String token);

    /**
     * The id is a String; Retrofit URL-encodes path values by default, so a "/" inside it will not
     * add a path segment.
     */
    @GET(ApiCons.ORDERITEMBYID+"{id}")
    Observable<Result<GetOrderItems>> getOrderItemsById(@Path("id")String id, @Header("Authorization")String token);

    @POST(ApiCons.FCMTOKEN)
    Observable<Result<FcmToken>> sendFcmToken(@Body Map<String,Object> bodyParams,@Header("Authorization")String token);
}
