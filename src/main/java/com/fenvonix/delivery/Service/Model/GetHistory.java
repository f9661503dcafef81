/*
 * Response wrapper holding a list of restaurants, plus the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetHistory extends BaseResponse {
    public List<Restaurant> restaurants;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }
}
