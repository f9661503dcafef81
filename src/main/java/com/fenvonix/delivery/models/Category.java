package com.fenvonix.delivery.models;

import java.io.Serializable;

/**
 * Serializable because BaseRestaurant, which is Serializable, holds a list of these.
 */
public class Category implements Serializable {
    public int id;//id
    public String name;//name
    public String description;//description
    public String pic;//pic
    public int restaurant;//restaurant
    public int order;//order
    public boolean is_active;//is_active
}
