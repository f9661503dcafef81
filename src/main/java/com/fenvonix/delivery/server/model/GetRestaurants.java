/*
 * Restaurant list with its cuisines and filter bounds. Unlike most responses here, it has no
 * BaseResponse error fields.
 */
package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Restaurant;

import java.util.List;

public class GetRestaurants {
    public List<Restaurant.Cuisine> cuisine;
    public List<Restaurant> restaurants;
    public boolean is_low_price;

    public boolean is_medium_price;

    public boolean is_high_price;

    public int max_delivery_fee;

    public int max_order_value;

}
