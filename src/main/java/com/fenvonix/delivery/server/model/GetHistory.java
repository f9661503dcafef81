package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Restaurant;

import java.util.List;

public class GetHistory {
    public List<Restaurant> restaurants;
}
