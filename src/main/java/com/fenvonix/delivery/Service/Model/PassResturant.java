/*
 * Pairs a GetRestaurants response with a filter String so both can be handed on as one object;
 * both fields stay mutable through setters.
 */
package com.fenvonix.delivery.Service.Model;

public class PassResturant {

    GetRestaurants getRestaurant;
    String filter;

    /**
     * Stores both references as given, with no copying and no null checks, so later changes to the
     * response object show through getGetRestaurant.
     */
    public PassResturant(GetRestaurants getRestaurant, String filter) {
        this.getRestaurant = getRestaurant;
        this.filter = filter;
    }

    public GetRestaurants getGetRestaurant() {
        return getRestaurant;
    }

    public void setGetRestaurant(GetRestaurants getRestaurant) {
        this.getRestaurant = getRestaurant;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
