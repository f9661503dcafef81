/*
 * Restaurant list response that adds restaurants, Restaurant.Cuisine entries, two int limits and
 * three price flags to BaseResponse. Each field has a plain getter and setter, and nothing is
 * validated or derived. Fields that are never set stay at Java defaults: null lists, 0 limits and
 * false flags.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetRestaurants extends BaseResponse {

    private List<Restaurant> restaurants;
    private List<Restaurant.Cuisine> cuisine;
    /**
     * Both limits are ints that stay 0 when no value is set, so a 0 cannot be told apart from a
     * missing value.
     */
    private int max_order_value;
    private int max_delivery_fee;
    /**
     * The three price flags are independent booleans, and nothing keeps them mutually exclusive.
     * Any combination is possible, including all false.
     */
    private boolean is_medium_price;
    private boolean is_high_price;
    private boolean is_low_price;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }

    public List<Restaurant.Cuisine> getCuisine() {
        return cuisine;
    }

    public void setCuisine(List<Restaurant.Cuisine> cuisine) {
        this.cuisine = cuisine;
    }

    /**
     * Accessor names repeat the "is" because the fields already start with is_. Bean-style tools
     * derive property names from these method names.
     */
    public boolean isIs_medium_price() {
        return is_medium_price;
    }

    public void setIs_medium_price(boolean is_medium_price) {
        this.is_medium_price = is_medium_price;
    }

    public boolean isIs_high_price() {
        return is_high_price;
    }

    public void setIs_high_price(boolean is_high_price) {
        this.is_high_price = is_high_price;
    }

    public boolean isIs_low_price() {
        return is_low_price;
    }

    public void setIs_low_price(boolean is_low_price) {
        this.is_low_price = is_low_price;
    }

    public int getMax_order_value() {
        return max_order_value;
    }

    public void setMax_order_value(int max_order_value) {
        this.max_order_value = max_order_value;
    }

    public int getMax_delivery_fee() {
        return max_delivery_fee;
    }

    public void setMax_delivery_fee(int max_delivery_fee) {
        this.max_delivery_fee = max_delivery_fee;
    }
}
