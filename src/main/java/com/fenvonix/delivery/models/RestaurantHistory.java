/*
 * Restaurant record whose cuisine list holds only integer ids.
 */
package com.fenvonix.delivery.models;

import java.util.ArrayList;

public class RestaurantHistory extends BaseRestaurant {
    public ArrayList<Integer> cuisine;
}
