/*
 * Response wrapper for a single restaurant, with a getter, a setter and the inherited error
 * fields.
 */
package com.fenvonix.delivery.Service.Model;

public class GetRestaurant extends BaseResponse {
    public Restaurant restaurant;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }
}
