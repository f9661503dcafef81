/*
 * A district with local and English names plus its city's id and both city names.
 */
package com.fenvonix.delivery.Service.Model;

public class District {
    public int city;
    public String name_en;
    public String name;
    public String city_name;
    public String city_name_en;
    public int id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }
}
