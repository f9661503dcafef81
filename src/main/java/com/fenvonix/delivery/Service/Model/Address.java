/*
 * Holds one delivery address as a serializable record of public fields with plain getters and
 * setters, plus a static helper that turns coordinate text into a map LatLng. The numeric lat and
 * lon fields and the text coordinates field are stored separately, and nothing in the class keeps
 * them in step. getLatLng works only on the string it is given, not on any instance field.
 */
package com.fenvonix.delivery.Service.Model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Address implements Serializable {
    public int id;
    public String address;
    /**
     * Text form of the position that getLatLng can parse; it has a getter but no setter.
     */
    public String coordinates;

    /**
     * Numeric city value; its display text lives in city_name, and the two are never checked
     * against each other.
     */
    public int city;
    public String city_name;

    public int neighborhood;
    public String neighborhood_name;

    public String house_no;
    public double lat;
    public double lon;
    /**
     * Read through isIs_last; there is no setter, so it changes only by direct field access.
     */
    public boolean is_last;
    /**
     * Starts as an empty string, so the getter returns non-null unless null is set explicitly.
     */
    public String special_instructions = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(int neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getNeighborhood_name() {
        return neighborhood_name;
    }

    public void setNeighborhood_name(String neighborhood_name) {
        this.neighborhood_name = neighborhood_name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public boolean isIs_last() {
        return is_last;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    /**
     * Returns null for null or empty text; otherwise reads two space-separated numbers between the
     * first '(' and the first ')', latitude first.
     */
    public static LatLng getLatLng(String data) {
        if (TextUtils.isEmpty(data))
            return null;

        // Example: "(10.5 20.25)" gives latitude 10.5, longitude 20.25. A missing ')' throws.
        String value = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
        // Splitting on a single space means a double space leaves an empty token, and
        // Double.valueOf then throws NumberFormatException.
        String paramArray[] = value.split(" ");
        // Fewer than two tokens throws ArrayIndexOutOfBoundsException; any tokens after the second
        // are ignored.
        return new LatLng(Double.valueOf(paramArray[0]), Double.valueOf(paramArray[1]));

    }

    public static void setLatLng(LatLng latLng) {

    }

}
