/*
 * Looks up a readable address for a map coordinate through a lazily created singleton that holds
 * the geocoding service from TransportHolder. getAdress runs synchronously and returns the first
 * result's formatted address, or null on any failure.
 */
package com.fenvonix.delivery.server;

import com.fenvonix.delivery.server.model.GeoResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class RequestGoogle {

    private static RequestGoogle mInstance;

    private final TransportGoogle.TransportService mService;

    private RequestGoogle() {

        mService = TransportHolder.getServiceInstanceGoogle();

    }

    /**
     * The class lock ensures that only one instance is created, even when several threads call at
     * once.
     */
    public static RequestGoogle getInstance() {
        synchronized(RequestGoogle.class){
            if(mInstance == null) {
                mInstance = new RequestGoogle();
            }
        }
        return mInstance;
    }

    public String getAdress(LatLng location){
        try {
            Map<String ,String> headers = new HashMap<>();
            // Coordinates are joined with a comma; for example, 35.7 and 51.4 give "35.7,51.4".
            headers.put("latlng", location.latitude + "," + location.longitude);
            headers.put("sensor", "false");
            headers.put("language", Locale.getDefault().getLanguage());

            // execute() blocks the calling thread. On Android's main thread the network call
            // throws, and the catch below turns that into null.
            Response<GeoResponse> response = mService.getAdress(headers).execute();
            // A null body or an empty results list throws here as well, so the catch also returns
            // null for those cases.
            return response.body().results.get(0).formatted_address;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
