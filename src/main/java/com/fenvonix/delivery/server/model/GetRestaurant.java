package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Restaurant;

public class GetRestaurant {
    public Restaurant restaurant;
}
