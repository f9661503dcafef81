/*
 * Restaurant listing entry that adds cuisine details and loyalty progress to BaseRestaurant, and
 * offers its name as the text a Filter matches on.
 */
package com.fenvonix.delivery.models;

import com.fenvonix.delivery.utils.Filter;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant extends BaseRestaurant implements Filter.FiltrationField, Serializable {
    public ArrayList<Cuisine> cuisine;
    public Loyalty loyalty;

    public static class Loyalty implements Serializable {
        public double discount;
        public CustomerStatus customer_status;

        public static class CustomerStatus implements Serializable {
            public int status;
            public int goal;
        }
    }

    /**
     * Returns name as is, so a restaurant without a name yields null.
     */
    @Override
    public String getFiltrationField() {
        return name;
    }

    public static class Cuisine implements Serializable {
        public int id;
        public String name;
        public String description;
        public String amount;
    }
}
