/*
 * A city from the server with local and English names, a country id and its districts.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class City {
    public int id;
    public String name_en;
    public String name;
    public int country;
    public List<District> districts;

    public int getId() {
        return id;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }
}
