package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;

/**
 * A delivery region (neighborhood) with its city and its polygon: area holds [lat, lon] points.
 */
public class Region implements Serializable {
    public int id;
    public int city;
    public String region_id;
    public String city_name_en;
    public String city_name;
    public String name;
    public boolean is_active;
    public String name_en;
    public double[][] area;

    public int getId() {
        return id;
    }

    public int getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getName() {
        return name;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public double[][] getArea() {
        return area;
    }
}
