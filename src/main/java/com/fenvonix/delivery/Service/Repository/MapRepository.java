/*
 * Runs map lookups, reverse geocoding and autocomplete search, through the map-configured
 * ApiInterface from ServiceHolder and exposes each answer as LiveData. Each call returns a fresh
 * LiveData at once. The request runs on the RxJava io scheduler and the result arrives on the
 * Android main thread, where onNext posts either the body of a 200 response or null. Callers see
 * nothing until they observe the returned LiveData.
 */
package com.fenvonix.delivery.Service.Repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvonix.delivery.Service.Model.Location;
import com.fenvonix.delivery.Service.Model.ReverseResponse;
import com.fenvonix.delivery.Service.Model.SearchLocationBody;
import com.fenvonix.delivery.Service.Repository.Network.ApiInterface;

import ir.zallenex.sdk_services.models.MaptexSearchResponse;

import retrofit2.adapter.rxjava.Result;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapRepository {

    /**
     * ServiceHolder caches this map client, so every MapRepository gets the same instance.
     */
    private ApiInterface client;

    public MapRepository(Application application) {
        client = ServiceHolder.getServiceInstance(true);
    }


    /**
     * Reverse-geocodes lat/lng and forwards key unchanged to the API. A missing or non-200
     * response posts null, and so does a 200 with a null body, so observers cannot tell these
     * cases apart. An exception thrown inside onNext is only printed and posts nothing.
     */
    public LiveData<ReverseResponse> ReverseLocation(double lat, double lng, String key) {
        MutableLiveData<ReverseResponse> data = new MutableLiveData<>();
        client.ReverseLocation(lat,lng,key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ReverseResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(Result<ReverseResponse> result) {

                        try {
                            if (result.response() != null && result.response().code() == 200) {
                                data.postValue(result.response().body());
                            } else {
                                data.postValue(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

        return data;
    }

    /**
     * Builds a search body limited to roads and points of interest. Its filter is "city eq " plus
     * key, so key "12" gives "city eq 12", and it carries a default Location. The body is sent
     * with isConnected passed through as the second argument. Posting follows ReverseLocation: the
     * body on a 200, otherwise null.
     */
    public LiveData<MaptexSearchResponse> SearchLocation(String txt, String key,String isConnected) {
        MutableLiveData<MaptexSearchResponse> data = new MutableLiveData<>();
       SearchLocationBody g=new SearchLocationBody();
       g.setSelect("roads,poi");
       g.setText(txt);
       g.setFilter("city eq "+key);
       g.setLocation(new Location());
       client.AutocompleteLocation(g,isConnected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<MaptexSearchResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<MaptexSearchResponse> result) {
                        try {
                            if (result.response() != null && result.response().code() == 200) {
                                data.postValue(result.response().body());
                            } else {
                                data.postValue(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return data;
    }


}
