/*
 * Response holding the inherited error fields and a list of DashboardRestaurants, which Gson fills
 * from the JSON key restaurants as named by @SerializedName.
 */
package com.fenvonix.delivery.Service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDashboardRestaurants extends BaseResponse {
    @Expose
    @SerializedName("restaurants")
    private List<DashboardRestaurants> restaurants;

    public List<DashboardRestaurants> getRestaurants() {
        return restaurants;
    }

    public void setRestaurants(List<DashboardRestaurants> restaurants) {
        this.restaurants = restaurants;
    }
}
