package com.fenvonix.delivery.models;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Address implements Serializable {
    public int id;
    public String address;
    public String coordinates;

    public int city;
    public String city_name;

    public int neighborhood;
    public String neighborhood_name;

    public String house_no;
    public double lat;
    public double lon;
    public boolean is_last;
    public String special_instructions = "";

    /**
     * Returns null for null or empty text; otherwise reads two space-separated numbers between the
     * first '(' and the first ')', latitude first.
     */
    public static LatLng getLatLng(String data) {
        if (TextUtils.isEmpty(data))
            return null;

        // Example: "(10.5 20.25)" gives latitude 10.5, longitude 20.25. A missing ')' throws.
        String value = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
        String paramArray[] = value.split(" ");
        return new LatLng(Double.valueOf(paramArray[0]), Double.valueOf(paramArray[1]));

    }

    public static void setLatLng(LatLng latLng) {

    }

}
