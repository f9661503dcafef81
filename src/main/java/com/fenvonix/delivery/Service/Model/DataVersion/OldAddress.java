/*
 * Serializable address record with public fields, plus a helper that turns a bracketed coordinate
 * string into a map LatLng.
 */
package com.fenvonix.delivery.Service.Model.DataVersion;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class OldAddress implements Serializable {
    public int id;
    public boolean is_last;
    public String address;
    public String coordinates;
    public String city_name;
    public String neighborhood_name;
    public int city;
    public double lat;
    public double lon;
    public int neighborhood;
    public String house_no;
    public String special_instructions="";

    /**
     * Takes the text between the first '(' and the first ')' and splits it on a single space. The
     * first token becomes latitude and the second longitude, so "(10.5 20.25)" gives (10.5,
     * 20.25). Null or empty input returns null, and text missing either bracket makes substring
     * throw.
     */
    public static LatLng getLatLng(String coordinates){
        if(TextUtils.isEmpty(coordinates)){
            return null;
        }else {
            coordinates=coordinates.substring(coordinates.indexOf('(')+1,coordinates.indexOf(')'));
            String[]temp=coordinates.split(" ");
            return new LatLng(Double.valueOf(temp[0]),Double.valueOf(temp[1]));
        }
    }

    public static void setLatLng(LatLng latLng){

    }
}
