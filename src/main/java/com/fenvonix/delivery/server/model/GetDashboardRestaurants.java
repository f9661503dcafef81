/*
 * Promotional restaurant list for a region, with inherited error fields.
 */
package com.fenvonix.delivery.server.model;

import java.util.List;

public class GetDashboardRestaurants extends BaseResponse {
    public List<DashboardRestaurants> restaurants;
}
