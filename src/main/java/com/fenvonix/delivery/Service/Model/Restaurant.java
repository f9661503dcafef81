/*
 * Extends BaseRestaurant with loyalty data and a cuisine list, all public fields filled directly,
 * and supplies the inherited name for filtering through Filter.FiltrationField. Nested types are
 * static and Serializable, so a Restaurant serializes along with a purchase.
 */
package com.fenvonix.delivery.Service.Model;

import android.text.TextUtils;

import com.fenvonix.delivery.utils.Filter;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant extends BaseRestaurant implements Filter.FiltrationField, Serializable {

    public static class Loyalty implements Serializable {

        public static class CustomerStatus implements Serializable {
            public int goal;
            public int status;

        }

        public CustomerStatus customer_status;
        public double discount;

    }

    public static class Cuisine implements Serializable {
        public int id;
        public String name;
        public String amount;
        public String description;

        /**
         * Returns an empty string for a null or empty name, so callers need no null check.
         */
        public String getTitle() {
            if (TextUtils.isEmpty(name)) return "";
            return name;
        }

        public String getDescription() {
            if (TextUtils.isEmpty(amount)) return "";
            return amount;
        }

    }

    public Loyalty loyalty;
    public ArrayList<Cuisine> cuisine;

    @Override
    public String getFiltrationField() {
        return name;
    }

}
