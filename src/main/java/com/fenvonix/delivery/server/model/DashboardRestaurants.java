/*
 * Restaurant summary used in the promotional list returned by getDashboardRestaurants.
 */
package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.utils.Filter;

import java.io.Serializable;

public class DashboardRestaurants implements Serializable, Filter.FiltrationField {
    public int id;
    public float rank;
    public String logo;
    public String name_url;
    public String name;
    public String name_en;


    /**
     * Filtering matches on name only, so name_en is never searched.
     */
    @Override
    public String getFiltrationField() {
        return name;
    }
}
