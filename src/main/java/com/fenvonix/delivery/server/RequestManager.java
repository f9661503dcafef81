/*
 * Gives the app one blocking method per backend operation on a shared Retrofit service, turning
 * each reply into a model object or null. Most methods follow the same path: build a parameter map
 * or JSON body, run execute() on the calling thread, pass the Response to onUnauthorized so a 403
 * logs the user out, then read the body. Several also parse the error body into a BaseResponse to
 * copy its error code. Exceptions inside each request are caught and printed, so request failures
 * come back as null, false or a response with an error code. Shared state lives in Settings
 * (stored user, auth value, player id, district) and ShoppingList (cart restaurant, delivery
 * region, products, voucher, last calculation), which the order and voucher methods read and
 * write. Because execute() does network I/O synchronously, these methods belong on a background
 * thread.
 */
package com.fenvonix.delivery.server;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.activity.ActivityLoginJoin_;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.Review;
import com.fenvonix.delivery.models.ShoppingList;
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
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RequestManager {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static RequestManager mInstance;
    /**
     * Retrofit service fetched from TransportHolder once in the constructor; every request in this
     * class goes through it.
     */
    private final Transport.TransportService mService;

    private RequestManager() {
        mService = TransportHolder.getServiceInstance();
    }

    /**
     * The null check and the construction both sit inside a lock on the class, so two threads
     * calling at once still get one instance and one service lookup.
     */
    public static RequestManager getInstance() {
        synchronized (RequestManager.class) {
            if (mInstance == null) {
                mInstance = new RequestManager();
            }
        }

        return mInstance;
    }

    public GetDistricts getDistricts() {
        GetDistricts result = null;
        try {
            // Retrofit leaves body() null for a non-2xx reply, so a failed request returns null
            // here rather than throwing.
            Response<GetDistricts> response = mService.getDistricts().execute();
            onUnauthorized(response);
            result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Restaurant> getRestaurants(int district, int page) {
        List<Restaurant> result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("district_id", String.valueOf(district));
            params.put("page", String.valueOf(page));
            Response<GetRestaurants> response = mService.getRestaurants(params).execute();
            onUnauthorized(response);
            // The list passes through Filter before it is returned, unlike getAllRestaurants. A
            // null body makes the restaurants read throw, and the catch leaves null.
            Log.d("RESTAURANTS", "getRestaurants" + String.valueOf(Filter.getInstance().getFilteredRestaurants(response.body().restaurants).size()));
            result = Filter.getInstance().getFilteredRestaurants(response.body().restaurants);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the device position instead of a page number and returns the server list unfiltered. A
     * null location throws inside the try and yields null.
     */
    public List<Restaurant> getAllRestaurants(int district, Location location) {
        List<Restaurant> result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("district_id", String.valueOf(district));
            String lat = String.valueOf(location.getLatitude());
            String lon = String.valueOf(location.getLongitude());
            params.put("lat", lat);
            params.put("lon", lon);
            Log.d("MY_LOCATION", "getAllRestaurants =  lat: " + lat + "; lon: " + lon);
            Response<GetRestaurants> response = mService.getRestaurants(params).execute();
            onUnauthorized(response);
            Log.d("RESTAURANTS", "getAllRestaurants" + String.valueOf(response.body().restaurants.size()));
            result = response.body().restaurants;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetDashboardRestaurants getDashboardRestaurants(int districtId) {
        GetDashboardRestaurants result = null;
        try {
            Response<GetDashboardRestaurants> response = mService.getDashboardRestaurants(districtId).execute();
            onUnauthorized(response);
            result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public AddressContainer addAddress(String city, String place, String addressTxt, String code, LatLng position) {
        AddressContainer result = null;
        try {

            // The address is sent as a JSON object built by hand with lat, lon, city, neighborhood
            // and address keys.
            JsonObject address = new JsonObject();
            address.addProperty("lat", position.latitude);
            address.addProperty("lon", position.longitude);
            address.addProperty("city", city);
            address.addProperty("neighborhood", place);
            address.addProperty("address", addressTxt);

            Response<AddressContainer> response = mService.addAddress(address).execute();
            onUnauthorized(response);
            result = response.body();
            // Refreshes the stored user through getUser whatever the reply, and ignores what it
            // returns; an exception inside getUser is caught there, not here.
            getUser();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public AddressContainer updateAddress(Address address) {
        AddressContainer result = null;
        try {
            // The whole Address object is sent as the body, and its id picks the record to update.
            Response<AddressContainer> response = mService.updateAddress(address.id, address).execute();
            onUnauthorized(response);
            // getUser runs before the body is checked. If the body is null, setting result.address
            // throws and the catch returns null. Otherwise the caller's Address replaces any
            // address in the returned container.
            getUser();
            result = response.body();
            result.address = address;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reorders the menu so that items with a non-empty order come first, sorted by that number,
     * followed by the rest sorted by id. Example: {id 9, order "2"}, {id 4, order ""}, {id 7,
     * order "1"}, {id 2, order ""} come back as ids 7, 9, 2, 4. Any failure, including a
     * non-numeric order that makes parseInt throw or a null body, sets result back to null.
     */
    public GetMenu getMenu(int id) {
        GetMenu result = null;
        try {
            Response<GetMenu> response = mService.getMenu(id).execute();
            onUnauthorized(response);
            result = response.body();


            List<Food> fv = new ArrayList<>();
            List<Food> nfv = new ArrayList<>();

            //1. разбить на две группы
            for (Food i : result.food){
                if (!TextUtils.isEmpty(i.order)){

                    fv.add(i);
                } else {
                    nfv.add(i);
                }
            }
            //2. сортировать первую по order (если баг - нет order, ставим большое)
            Collections.sort(fv, (a, b) -> {
                int aOrder = !TextUtils.isEmpty(a.order) ? Integer.parseInt(a.order) : Integer.MAX_VALUE;
                int bOrder = !TextUtils.isEmpty(b.order) ? Integer.parseInt(b.order) : Integer.MAX_VALUE;
                return aOrder - bOrder;
            });
            //3. сортировать вторую по ид
            Collections.sort(nfv, (a, b) -> {
               return a.id - b.id;
            });
            //4. fv+nfv

           result.food = fv;
           result.food.addAll(nfv);

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public GetCityNames getLocations() {
        GetCityNames result = null;
        try {
            Response<GetCityNames> response = mService.getLocations().execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<Review> getReviews(int id) {
        List<Review> result = null;
        try {
            Response<GetReviews> response = mService.getReviews(id).execute();
            onUnauthorized(response);
            // A null body makes the reviews read throw, and the catch leaves null.
            result = response.body().reviews;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same request as getRestaurants but with only the district parameter, returning the whole
     * response instead of a filtered list.
     */
    public GetRestaurants getCuisineList(int district) {
        GetRestaurants result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("district_id", String.valueOf(district));
            Response<GetRestaurants> response = mService.getRestaurants(params).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public DistrictByLocation getDistrictByLocation(double lat, double lon) {
        DistrictByLocation result = null;
        try {
            Response<DistrictByLocation> response = mService.getDistricts(lat, lon).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public RegionContainer getDistrictById(int id) {
        RegionContainer result = null;
        try {
            Response<RegionContainer> response = mService.getRegionById(id).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetBalanceHistory getHistory() {
        GetBalanceHistory result = null;
        try {
            Response<GetBalanceHistory> response = mService.getBalance().execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetHistory getPurchases(int page) {
        GetHistory result = null;
        try {
            Response<GetHistory> response = mService.getPurchases(page).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Requests a refill with the amount rounded up to a whole unit and the payment method fixed at
     * 3.
     */
    public AddPurchaseResponse balanceRefill(double amount) {
        AddPurchaseResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            // RoundingMode.UP rounds away from zero at scale 0: 12.01 becomes 13, 12.0 stays 12,
            // and -1.2 becomes -2.
            params.put("charge", new BigDecimal(amount).setScale(0, RoundingMode.UP).intValue());
            params.put("order_payment_method", 3);
            Response<AddPurchaseResponse> response = mService.balanceRefill(params).execute();
            result = response.body();
            onUnauthorized(response);
            // A null body means a non-2xx reply, so the error code is read from the error body. A
            // successful reply is still marked -20 when the cart restaurant is not open, and
            // isRestaurantOpen also returns false when its own request fails.
            if (result == null) {
                result = new AddPurchaseResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else {
                if (!isRestaurantOpen(ShoppingList.getInstance().restaurant.id)) {
                    result.error = -20;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is also reported to Firebase crash reporting. result keeps whatever
            // was set before the throw, which can be null or a partly filled response.
            FirebaseCrash.report(e);
        }

        return result;
    }

    public BaseResponse sendOrderToServer(String txnid, String email, int pay_mode) {
        BaseResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            // An empty or null txnid or email leaves OrderId or token out of the map, while
            // ResCode is sent every time. The email argument travels under the token key.
            if(!TextUtils.isEmpty(txnid)) {
                params.put("OrderId", txnid);
            }
            if(!TextUtils.isEmpty(email)) {
                params.put("token", email);
            }
            params.put("ResCode", pay_mode);
            Response<BaseResponse> response = mService.sednOrderToBackend(params).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        return result;
    }

    /**
     * Unlike balanceRefill, the amount is sent as the raw double without rounding, and there is no
     * open check and no error-body parsing, so a failed call returns null.
     */
    public AddPurchaseResponse balanceRefillPartial(double amount) {
        AddPurchaseResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("charge", amount);
            params.put("order_payment_method", 3);
            Response<AddPurchaseResponse> response = mService.balanceRefillPartial(params).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the body as sent, or null when the status is not 2xx or the call throws.
     */
    public GetPaymentStatus getPaymentStatus(int id) {
        GetPaymentStatus result = null;
        try {
            Response<GetPaymentStatus> response = mService.getPaymentStatus(id).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetPurchaseState getPurchaseState(int id) {
        GetPurchaseState result = null;
        try {
            Response<GetPurchaseState> response = mService.getPurchaseState(id).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetPurchases getPurchasesByRestaurant(int id) {
        GetPurchases result = null;
        try {
            Response<GetPurchases> response = mService.getPurchasesByRestaurant(id).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public GetRestaurant getRestaurant(int restaurantId) {
        GetRestaurant result = null;
        try {
            Response<GetRestaurant> response = mService.getRestaurant(restaurantId).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A body-less 400 copies the server's error code into a new LoginResponse. A 2xx body is
     * swapped for an empty BaseResponse, so callers see only the error field. Any other failure
     * returns null.
     */
    public BaseResponse register(String firstName, String lastName, String email, String password, String phone) {
        BaseResponse result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("email", email);
            params.put("password", password);
            params.put("phone", phone);
            Response<RegisterResponse> response = mService.register(params).execute();
            onUnauthorized(response);
            result = response.body();
            if (result == null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                result = new LoginResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else if (response.body() != null) {
                result = new BaseResponse();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Sends only first name, last name and email, keyed by the stored player id, and then getUser
     * refreshes the stored user from the server.
     */
    public LoginResponse updateUser(String firstName, String lastName, String email) {
        LoginResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("email", email);
            Response<LoginResponse> response = mService.updateUser(Settings.getPlayerId(), params).execute();
            onUnauthorized(response);
            result = response.body();
            getUser();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Same as the three-field overload, plus a birthday value that is passed through as given.
     */
    public LoginResponse updateUser(String firstName, String lastName, String email, String birthday) {
        LoginResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("email", email);
            params.put("birthday", birthday);
            Response<LoginResponse> response = mService.updateUser(Settings.getPlayerId(), params).execute();
            onUnauthorized(response);
            result = response.body();
            getUser();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public LoginResponse changeBirthday(String birthday) {
        LoginResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("birthday", birthday);
            Response<LoginResponse> response = mService.updateUser(Settings.getPlayerId(),params).execute();
            onUnauthorized(response);
            result = response.body();
            getUser();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike the other profile updates, this does not call getUser, so the stored user is not
     * refreshed here. confirmPhone later writes the new phone into the user it returns.
     */
    public LoginResponse changePhone(String phone) {
        LoginResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("phone", phone);
            Response<LoginResponse> response = mService.updateUser(Settings.getPlayerId(),params).execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public LoginResponse confirmPhone(String phone, String code) {
        LoginResponse result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("phone", phone);
            params.put("secret", code);
            Response<LoginResponse> response = mService.confirmPhone(params).execute();
            result = response.body();
            onUnauthorized(response);
            // Any status of 400 or more with no body builds a LoginResponse from the error body's
            // code, and a 403 replaces that code with -1. For that 403, onUnauthorized has already
            // cleared the stored user and opened the login screen.
            if (result == null && response.code()>=HttpURLConnection.HTTP_BAD_REQUEST) {
                result = new LoginResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
                if(response.code()==HttpURLConnection.HTTP_FORBIDDEN){
                    result.error = -1;
                }

            } else {

                // On success, the phone is set on the user from Settings.getUser(), and
                // Settings.setUser is not called here. A body-less 2xx leaves result null, so this
                // line throws and the method returns null.
                result.user = Settings.getUser();
                result.user.phone = phone;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public BaseResponse restorePassword(String phone) {
        BaseResponse result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("phone", phone);
            Response<BaseResponse> response = mService.restorePassword(params).execute();
            onUnauthorized(response);
            result = response.body();
            // A body-less 2xx returns an empty BaseResponse. Any other body-less failure returns
            // null, and a body is returned as sent.
            if (result == null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                // The 400 branch and the 2xx branch both build a fresh BaseResponse, so callers
                // tell them apart only by the error field.
                result = new BaseResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else if (result == null && response.isSuccessful()) {

                result = new BaseResponse();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * The login value is sent under the phone key. Only a body-less 400 is mapped to an error
     * code; other failures return null.
     */
    public LoginResponse restorePasswordConfirm(String login, String code, String password) {
        LoginResponse result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("phone", login);
            params.put("code", code);
            params.put("password", password);
            Response<LoginResponse> response = mService.restorePasswordComplete(params).execute();
            onUnauthorized(response);
            result = response.body();
            if (result == null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                result = new LoginResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public LoginResponse changePassword(String old, String newPass) {
        LoginResponse result = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("password", old);
            params.put("new_password", newPass);
            // The old password goes under password and the new one under new_password. A non-null
            // body means success, and the session key in it becomes the new stored credential.
            Response<LoginResponse> response = mService.changePassword(params).execute();
            onUnauthorized(response);
            result = response.body();
            if (result!= null) {
                User user = Settings.getUser();
                // The new Authorization value is Basic over "phone:session_key". Base64.NO_WRAP
                // keeps the value on one line before the header is stored.
                String login = user.phone + ":" + result.session_key;
                try {
                    user.auth = "Basic " + Base64.encodeToString(login.getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The rebuilt user is saved before getUser runs, because getUser copies the stored
                // auth onto the fresh server user. In the reverse order, the refresh would keep
                // the old credential.
                Settings.setUser(user);
                getUser();
            } else {
                // With a null body, the error code comes from the error body. A body-less 2xx has
                // no error body, so the parse throws and the method returns null.
                result = new LoginResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public BaseResponse deleteAddress(int id) {
        BaseResponse result = null;

        try {
            Response<BaseResponse> response = mService.deleteAddress(id).execute();
            onUnauthorized(response);
            // Success is judged only by the status code. The body is ignored, and an empty
            // BaseResponse is returned after the stored user is refreshed; a failure returns null.
            if (response.isSuccessful()) {
                getUser();
                result = new BaseResponse();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public RegisterResponse registerComplete(String code, String phone, String password) {
        RegisterResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("code", code);
            params.put("phone", phone);
            params.put("password", password);
            Response<RegisterResponse> response = mService.registerComplete(params).execute();
            onUnauthorized(response);
            result = response.body();
            // A body-less 400 returns the server error code. Otherwise the new account is logged
            // in right away, and the login session key is written to both result.user.auth and
            // result.session_key; if that login fails, the registration result comes back without
            // them.
            if (result == null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                result = new RegisterResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else {


                // This login reply is not passed to onUnauthorized. With a null registration body,
                // the method ends with null whether the login succeeds or not.
                Response<LoginResponse> afterLogin = mService.login(password, phone).execute();

                LoginResponse loginRes = afterLogin.body();

                if (loginRes != null && loginRes.error == 0) {
                    result.user.auth = loginRes.session_key;
                    result.session_key = loginRes.session_key;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public LoginResponse login(String password, String phone) {
        LoginResponse result = null;
        try {
            Response<LoginResponse> response = mService.login(phone, password).execute();
            onUnauthorized(response);
            result = response.body();
            // Only a body-less 400 is mapped to an error code. Other non-2xx replies return null.
            if (result == null && response.code() == 400) {
                result = new LoginResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fetches the profile for the stored player id and makes it the stored user. The auth value
     * from the user already in Settings is copied over first, so the refresh keeps the saved
     * credential rather than whatever auth the server copy holds. A null body or no stored user
     * throws, nothing is saved and null is returned. Many methods here call this after a change
     * and ignore its return.
     */
    public LoginResponse getUser() {
        LoginResponse result = null;
        try {
            Response<LoginResponse> response = mService.getUser(Settings.getPlayerId()).execute();
            onUnauthorized(response);
            result = response.body();

            String s = Settings.getUser().auth;
            result.user.auth = s;
            Settings.setUser(result.user);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public AddPurchaseResponse addOrder(Address address, int payment_method, String comment, boolean asSplit) {
        AddPurchaseResponse result = null;

        try {
            // The comment is written onto the caller's Address object itself before that object
            // goes into the map.
            address.special_instructions = comment;
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("order_first_name", Settings.getUser().first_name);
            params.put("order_last_name", Settings.getUser().last_name);
            params.put("order_email", Settings.getUser().email);
            params.put("order_phone", Settings.getUser().phone);

            // The cart restaurant must be set, or this id read throws and the method returns null.
            params.put("restaurant", String.valueOf(ShoppingList.getInstance().restaurant.id));
            // The same payment method value is sent under both accept_payment and
            // order_payment_method.
            params.put("accept_payment", String.valueOf(payment_method));
            params.put("order_payment_method", String.valueOf(payment_method));

            // A delivery_region of 0 falls back to the district in Settings. With delivery_region
            // 0 and a stored district 7, the value sent is "7"; with delivery_region 12, it is
            // "12".
            params.put("district_id", String.valueOf(ShoppingList.getInstance().delivery_region == 0 ? Settings.getDistrict() : ShoppingList.getInstance().delivery_region));

            params.put("address", address);
            params.put("order_platform", "2");
            // voucher is sent only when the cart holds a non-empty voucher string.
            if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                params.put("voucher", ShoppingList.getInstance().getVoucherString());
            }
            params.put("items", ShoppingList.getInstance().getProducts());

            // The open check runs before the order is sent. A closed restaurant, or a failed
            // check, ends in error -20 with no order placed.
            if (!isRestaurantOpen(ShoppingList.getInstance().restaurant.id)) {
                result = new AddPurchaseResponse();
                result.error = -20;
                return result;
            }
            Response<AddPurchaseResponse> response;
            // asSplit picks the split-order endpoint; both endpoints get the same parameter map.
            if (asSplit) {
                response = mService.addOrderSplit(params).execute();
            } else {
                response = mService.addOrder(params).execute();
            }
            onUnauthorized(response);
            result = response.body();

            // A null body means a non-2xx reply, so its error code is copied into a new
            // AddPurchaseResponse instead of returning null.
            if (result == null) {
                result = new AddPurchaseResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Keeps the minimum-order check on and lets the basket update run.
     */
    public Calculate calculate(final String voucher, boolean apply) {
        return calculate(voucher, apply, false);
    }

    /**
     * Keeps the minimum-order check on and lets the caller skip the basket update.
     */
    public Calculate calculate(final String voucher, boolean apply, boolean skipBasketUpdate) {
        return calculate(voucher, apply, skipBasketUpdate, false);
    }

    /**
     * Makes two requests: testVoucher checks voucherN against the cart restaurant, then calculate
     * prices the cart, with the voucher included only when it is usable now. Unless ignoreMinimal
     * is set, a voucher with a minimal_order_value is first priced without it. If the subtotal
     * reaches the minimum, the method calls itself with ignoreMinimal true, and that call cannot
     * recurse again because the recursion branch requires ignoreMinimal false.
     */
    public Calculate calculate(final String voucherN, boolean apply, boolean skipBasketUpdate, boolean ignoreMinimal) {
        Calculate result = null;
        try {

            Map<String, Object> getVoucherReq = new LinkedHashMap<>();
            getVoucherReq.put("voucher", voucherN);
            getVoucherReq.put("restaurant", String.valueOf(ShoppingList.getInstance().restaurant.id));

            Response<VoucherResponse> res = mService.testVoucher(getVoucherReq).execute();
            VoucherResponse bestVoucher = res.body();

            onUnauthorized(res);

            // A status below 300 means the voucher test succeeded. Otherwise bestVoucher becomes
            // an empty response carrying the error code from the error body.
            if (res.code() < HttpURLConnection.HTTP_MULT_CHOICE) {
                Address delivery = null;
                if (bestVoucher.voucher != null && bestVoucher.voucher.voucher != null && bestVoucher.voucher.voucher.address != null) {
                    delivery = bestVoucher.voucher.voucher.address;
                }
                // With no minimum to wait for and no voucher address to check, the voucher is
                // stored on ShoppingList now. bestVoucher is then replaced by an empty response,
                // so the later minimum checks see no voucher.
                if ((ignoreMinimal || bestVoucher.voucher == null || bestVoucher.voucher.voucher == null || TextUtils.isEmpty(bestVoucher.voucher.voucher.minimal_order_value)) && delivery == null) {
                    ShoppingList.getInstance().setVoucher(bestVoucher);
                    bestVoucher = new VoucherResponse();

                } else {
                    // A voucher tied to an address whose neighborhood is not among the
                    // restaurant's delivery regions returns -20, with the voucher pretty-printed
                    // as JSON in errorText. This return sits inside the try, so setCalculate and
                    // the basket update below are skipped.
                    if (bestVoucher.voucher != null && bestVoucher.voucher.voucher != null && bestVoucher.voucher.voucher.address != null && !ShoppingList.getInstance().restaurant.delivery_region.contains(bestVoucher.voucher.voucher.address.neighborhood)) {
                        result = new Calculate();
                        result.error = -20;
                        result.errorText = new GsonBuilder().setPrettyPrinting().create().toJson(bestVoucher);
                        return result;
                    } else if (bestVoucher.voucher == null || bestVoucher.voucher.voucher == null || TextUtils.isEmpty(bestVoucher.voucher.voucher.minimal_order_value)) {
                        ShoppingList.getInstance().setVoucher(bestVoucher);
                        bestVoucher = new VoucherResponse();
                    }
                }
            } else {
                bestVoucher = new VoucherResponse();
                BaseResponse err = new Gson().fromJson(res.errorBody().string(), BaseResponse.class);
                bestVoucher.error = err.error;
            }

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("items", ShoppingList.getInstance().getProducts());
            params.put("restaurant_id", String.valueOf(ShoppingList.getInstance().restaurant.id));
            // Uses the same fallback as addOrder: a delivery_region of 0 sends the Settings
            // district instead.
            params.put("region_id", String.valueOf(ShoppingList.getInstance().delivery_region != 0 ? ShoppingList.getInstance().delivery_region : Settings.getDistrict()));
            // The voucher is priced in only when the test succeeded and no minimum is still
            // pending. A failed test or a pending minimum prices the cart without it.
            if (res.code() < HttpURLConnection.HTTP_MULT_CHOICE && (ignoreMinimal || bestVoucher.voucher == null || bestVoucher.voucher.voucher == null || TextUtils.isEmpty(bestVoucher.voucher.voucher.minimal_order_value))) {
                params.put("voucher", voucherN);
            }
            // This pricing response is not passed to onUnauthorized.
            Response<Calculate> response = mService.calculate(params).execute();
            result = response.body();
            if (result == null) {
                result = new Calculate();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else if (bestVoucher.voucher != null && bestVoucher.voucher.voucher != null && !TextUtils.isEmpty(bestVoucher.voucher.voucher.minimal_order_value) && !ignoreMinimal) {
                // minimum order reached: recalculate with the voucher applied
                if (result.subtotal_value >= Double.parseDouble(bestVoucher.voucher.voucher.minimal_order_value)) {
                    // The recursive call runs its own setCalculate and basket update, and this
                    // return skips the ones below.
                    return calculate(voucherN, apply, skipBasketUpdate, true);
                } else {
                    ShoppingList.getInstance().setVoucher(bestVoucher);
                }
            } else {

                // After a forced recalculation, a voucher with a number is stored. The voucher
                // test's error code is copied onto the pricing result, so a rejected voucher shows
                // up there even though the pricing itself succeeded.
                if (ignoreMinimal && bestVoucher.voucher != null && bestVoucher.voucher.number != null) {
                    ShoppingList.getInstance().setVoucher(bestVoucher);
                }
                result.error = bestVoucher.error;
            }

            // Records the caller's apply flag on the result.
            result.apply = apply;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setCalculate runs for any non-null result, including error responses. The basket refresh
        // runs even when the calculation failed, unless skipBasketUpdate is set.
        if (result != null) {
            ShoppingList.getInstance().setCalculate(result);
        }
        if (!skipBasketUpdate) {
            Utils.basketItemAdd();
        }
        return result;
    }

    /**
     * Fetches every district and keeps only the cities whose id equals cityId. A null cities list
     * yields an empty list, and a null body makes the final assignment throw, so null is returned.
     */
    public GetDistricts getDistricts(int cityId) {
        GetDistricts result = null;
        try {
            Response<GetDistricts> response = mService.getDistricts().execute();
            onUnauthorized(response);
            result = response.body();
            List<GetDistricts.City> cities = new ArrayList<>();
            if (result.cities != null) {
                for (GetDistricts.City i : result.cities) {
                    if (i.id == cityId) {
                        cities.add(i);
                    }
                }
            }
            result.cities = cities;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<GetDistricts.District> getDistrictsByRestaurant(int rId) {
        List<GetDistricts.District> result = null;
        try {
            Response<List<GetDistricts.District>> response = mService.getDistricts(rId).execute();
            onUnauthorized(response);
            // A null body becomes an empty list. Only an exception before the list is created
            // returns null.
            List<GetDistricts.District> temp = response.body();
            result = new ArrayList<>();
            if (temp != null) {
                result.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false on any failure (network error, null body or error status), so callers cannot
     * tell closed from unreachable; addOrder and balanceRefill turn both into -20.
     */
    public boolean isRestaurantOpen(int id) {
        boolean result = false;
        try {
            Response<GetIsOpen> response = mService.isRestaurantOpen(id).execute();
            onUnauthorized(response);
            result = response.body().is_open;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public GetVersion getVersion() {
        GetVersion result = null;
        try {
            Response<GetVersion> response = mService.getVersion().execute();
            onUnauthorized(response);
            result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only status 403 triggers a logout: the stored user is cleared, an UNAUTHORIZED broadcast
     * goes out through the application context, and the login screen is started.
     * FLAG_ACTIVITY_NEW_TASK is required because the start uses the application context rather
     * than an Activity. A null response is ignored.
     */
    private void onUnauthorized(Response<?> response) {
        if (response != null)
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {//unauthorized
                Settings.clearUser();
                Intent intent = new Intent("com.fenvonix.delivery.UNAUTHORIZED");
                MainApplication_.getInstance().getApplicationContext().sendBroadcast(intent);
                ActivityLoginJoin_.intent(MainApplication_.getInstance().getApplicationContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();

            }
    }

    /**
     * Sends the phone plus the region's name and name_en, the latter under name_e. A null region
     * throws, and the method returns null.
     */
    public BaseResponse sendNotActive(String phone, DistrictByLocation.Region region) {
        BaseResponse result = null;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("phone", phone);
            params.put("name", region.name);
            params.put("name_e", region.name_en);
            Response<BaseResponse> response = mService.sendNotActiveCity(params).execute();
            onUnauthorized(response);
            result = response.body();
            // Same mapping as restorePassword.
            if (result == null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                result = new BaseResponse();
                BaseResponse err = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
                result.error = err.error;
            } else if (result == null && response.isSuccessful()) {
                result = new BaseResponse();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }


    public GetCityNames getLocationsAll() {
        GetCityNames result = null;
        try {
            Response<GetCityNames> response = mService.getLocationsAll().execute();
            onUnauthorized(response);
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Its reply is not passed to onUnauthorized, so a 403 returns null without logging the user
     * out.
     */
    public GetOrderItems getOrderItemsById(String id) {
        GetOrderItems result = null;
        try {
            Response<GetOrderItems> response = mService.getOrderItemsById(id).execute();
            result = response.body();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
