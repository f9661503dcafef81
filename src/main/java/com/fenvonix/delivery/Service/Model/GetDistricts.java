/*
 * Response carrying both a district list and a city list, each readable and replaceable through a
 * getter and setter, along with the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetDistricts extends BaseResponse {
    public List<District> districts;

    public List<City> cities;

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
