/*
 * Fetches restaurant lists, single restaurants and menus through the non-map ApiInterface and
 * turns each reply into LiveData or, in getRestaurant, a blocking return value. The asynchronous
 * methods share one flow: subscribe on the io scheduler, observe on the main thread, and post the
 * body of a successful response. Otherwise they post a fresh model whose error field holds a code
 * from ChekError for HTTP failures, or from ChekException for exceptions thrown while handling the
 * reply. A 403 seen by ChekError or getRestaurant also sends a local UNAUTHORIZED broadcast
 * through onUnauthorized.
 */
package com.fenvonix.delivery.Service.Repository;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.ErrorResponse;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.GetDashboardRestaurants;
import com.fenvonix.delivery.Service.Model.GetMenu;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Repository.Network.ApiInterface;
import com.fenvonix.delivery.Service.Repository.Network.AppExecutors;
import com.fenvonix.delivery.Service.Repository.Network.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantsRepository {
    /**
     * ServiceHolder caches the non-map client, so all repositories share this instance.
     */
    private ApiInterface client;
    AppExecutors appExecutors = new AppExecutors();


    public RestaurantsRepository(Application application) {
        client = ServiceHolder.getServiceInstance(false);
    }


    /**
     * Requests the dashboard restaurants for a district. A GetDashboardRestaurants built here
     * carries only an error code and no restaurant data, so observers must check the error field
     * before reading content.
     */
    public LiveData<GetDashboardRestaurants> GetDashboardRestaurants(int DistrictId) {
        MutableLiveData<GetDashboardRestaurants> data = new MutableLiveData<>();

        client.GetDashboardRestaurants(DistrictId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetDashboardRestaurants>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(Result<GetDashboardRestaurants> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                data.postValue(result.response().body());
                            } else {
                                GetDashboardRestaurants p = new GetDashboardRestaurants();
                                p.error = ChekError(result);
                                data.postValue(p);
                            }
                        } catch (Exception e) {
                            // Reached when ChekError throws on a null response, among other
                            // exceptions, so the code then depends on current connectivity rather
                            // than on any HTTP status.
                            GetDashboardRestaurants p = new GetDashboardRestaurants();
                            p.error = ChekException();
                            data.postValue(p);
                        }
                       }

                });

        return data;

    }

    /**
     * Follows the same flow as GetDashboardRestaurants, querying getRestaurants with district_id
     * as its one parameter.
     */
    public LiveData<GetRestaurants> GetCategorizedRestaurants(int DistrictId) {
        MutableLiveData<GetRestaurants> data = new MutableLiveData<>();

        // LinkedHashMap keeps the query parameters in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("district_id", String.valueOf(DistrictId));

        client.getRestaurants(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetRestaurants>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<GetRestaurants> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                data.postValue(result.response().body());
                            } else {
                                GetRestaurants p = new GetRestaurants();
                                p.error = ChekError(result);
                                data.postValue(p);
                            }
                        } catch (Exception e) {
                            GetRestaurants p = new GetRestaurants();
                            p.error = ChekException();
                            data.postValue(p);
                        }
                      }

                });

        return data;

    }

    /**
     * Adds the location as lat and lon query parameters, using String.valueOf of each double.
     * location must not be null, or the call throws before any request is made.
     */
    public LiveData<GetRestaurants> GetAllRestaurants(int DistrictId, Location location) {
        MutableLiveData<GetRestaurants> data = new MutableLiveData<>();

        Map<String, String> map = new LinkedHashMap<>();
        map.put("district_id", String.valueOf(DistrictId));

        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        map.put("lat", lat);
        map.put("lon", lng);

        Log.d("MY_LOCATION", "getAllRestaurants = " + " lat: " + lat + "; lon: " + lng);

        client.getRestaurants(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetRestaurants>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<GetRestaurants> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                data.postValue(result.response().body());
                            } else {
                                GetRestaurants p = new GetRestaurants();
                                p.error = ChekError(result);
                                data.postValue(p);
                            }
                        } catch (Exception e) {
                            GetRestaurants p = new GetRestaurants();
                            p.error = ChekException();
                            data.postValue(p);
                        }
                    }
                });
        return data;
    }

    /**
     * Sends the same district_id query as the one-argument overload. Unlike the other asynchronous
     * methods here, onError posts a result whose error comes from a newly constructed
     * ErrorResponse.
     */
    public LiveData<GetRestaurants> GetCategorizedRestaurants(int DistrictId, int category) {
        MutableLiveData<GetRestaurants> data = new MutableLiveData<>();

        Map<String, String> map = new LinkedHashMap<>();
        map.put("district_id", String.valueOf(DistrictId));

        client.getRestaurants(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetRestaurants>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        GetRestaurants p = new GetRestaurants();
                        p.error=new ErrorResponse().getError();
                        data.postValue(p);
                    }

                    @Override
                    public void onNext(Result<GetRestaurants> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                data.postValue(result.response().body());
                            } else {
                                GetRestaurants p = new GetRestaurants();
                                p.error = ChekError(result);
                                data.postValue(p);
                            }
                        } catch (Exception e) {
                            GetRestaurants p = new GetRestaurants();
                            p.error = ChekException();
                            data.postValue(p);
                        }
                    }

                });

        return data;

    }


    /**
     * Blocking variant: execute() runs the call on the calling thread, so it must not run on the
     * Android main thread. A 403 triggers the unauthorized broadcast before returning. A
     * non-successful response returns body(), which Retrofit leaves null, and any exception also
     * returns null.
     */
    public GetRestaurant getRestaurant(int restaurantId) {

        try{
            Response<GetRestaurant>response= client.getRestaurantSync(restaurantId).execute();
            onUnauthorized(response);
            return response.body();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the restaurant body on success and an error-only GetRestaurant on HTTP failure. Unlike
     * the list methods, an exception during handling posts null, so observers here must handle
     * null.
     */
    public LiveData<GetRestaurant> GetRestaurants(int restaurantId) {
        MutableLiveData<GetRestaurant> data = new MutableLiveData<>();
        client.getRestaurant(restaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetRestaurant>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<GetRestaurant> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                data.postValue(result.response().body());
                            } else {
                                GetRestaurant r = new GetRestaurant();
                                r.error = ChekError(result);
                                data.postValue(r);
                            }
                        } catch (Exception e) {
                            data.postValue(null);
                        }
                    }
                });
        return data;

    }

    /**
     * Fetches the menu with the stored token and reorders the food before posting. Items with an
     * order value come first, ascending by that number, then items without one, ascending by id.
     * For orders "3" and "1" plus unordered ids 9 and 4, the result is order 1, order 3, id 4, id
     * 9.
     */
    public LiveData<GetMenu> GetMenu(int restaurantId) {
        MutableLiveData<GetMenu> data = new MutableLiveData<>();
        client.getMenu(restaurantId, Pref.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetMenu>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<GetMenu> result) {
                        try {
                            if (result.response() != null && result.response().isSuccessful()) {
                                GetMenu getMenu = result.response().body();
                                ArrayList<Food> ordered = new ArrayList<>();
                                ArrayList<Food> unOrdered = new ArrayList<>();
                                for (Food object : getMenu.getFood()) {
                                    if (TextUtils.isEmpty(object.order)) {
                                        unOrdered.add(object);
                                    } else {
                                        ordered.add(object);
                                    }
                                }

                                // Every item in this list has a non-empty order, so the MAX_VALUE
                                // fallback is never taken. A non-numeric order makes parseInt
                                // throw, and the catch then posts a ChekException code.
                                Collections.sort(ordered, (o1, o2) -> {
                                    int a = !TextUtils.isEmpty(o1.order) ? Integer.parseInt(o1.order) : Integer.MAX_VALUE;
                                    int b = !TextUtils.isEmpty(o2.order) ? Integer.parseInt(o2.order) : Integer.MAX_VALUE;
                                    return a - b;
                                });

                                Collections.sort(unOrdered, (o1, o2) -> o1.id - o2.id);

                                // The sorted list replaces the food list, and the id-sorted
                                // unordered items are appended after it through getFood().
                                getMenu.setFood(ordered);
                                getMenu.getFood().addAll(unOrdered);

                                data.postValue(getMenu);
                            } else {
                                GetMenu getMenu = new GetMenu();
                                getMenu.error = ChekError(result);
                                // A code that maps to no error (0) is not posted, as it would
                                // read as a menu without food.
                                if (getMenu.error != 0) {
                                    data.postValue(getMenu);
                                }
                            }
                        } catch (Exception e) {
                            GetMenu getMenu = new GetMenu();
                            getMenu.error = ChekException();
                            data.postValue(getMenu);
                        }
                    }
                });
        return data;
    }

    /**
     * Broadcasts only for a 403. A null response or any other code does nothing.
     */
    private void onUnauthorized(Response<?>response){
        if(response!=null&&response.code()==403){
            Intent intent=new Intent("com.fenvonix.delivery.UNAUTHORIZED");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Returns -1 for no connectivity, 500, 403, 404, the error field parsed from a 400 body, and 0
     * otherwise. A null response that isn't a connectivity error throws into the caller's catch.
     */
    private int ChekError(Result<?> result) {
        // Checked first because a connectivity failure carries no response, so -1 is returned
        // before any response is read.
        if (result.error() instanceof ServiceGenerator.NoConnectivityException) {
            return -1;
        }

        // Runs before classification, so a 403 broadcasts and then yields 403.
        onUnauthorized(result.response());

        int errorCode = 0;
        // 500 and 403 keep their status, 404 is set by the next check, and only a 400 reaches the
        // body parse. Any other status, such as 401, stays 0.
        if (result.response().code() == 500 || result.response().code() == 403) {
            errorCode = result.response().code();
        }
        if (result.response().code() == 404) {
            errorCode = 404;
        } else if (result.response().code() == 400) {
            Gson g = new Gson();
            try {
                // Parses the error body as JSON into ErrorResponse, and an IOException while
                // reading leaves the code at 0. A null error body, or a body that parses to null,
                // throws past this catch into the caller's.
                ErrorResponse error = g.fromJson(result.response().errorBody().string(), ErrorResponse.class);
                errorCode = error.getError();
            } catch (IOException e) {
                e.printStackTrace();
            }
         }
        return errorCode;

    }

    /**
     * Returns -1 while ServiceGenerator.isOnline reports the device online and -2 otherwise.
     */
    private int ChekException() {
        if (ServiceGenerator.isOnline(MainApplication.getInstance())) {
            return -1;
        } else {
            return -2;
        }

    }


}
