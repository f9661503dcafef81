/*
 * Serializable record of name, payment type, int image and description.
 */
package com.fenvonix.delivery.models;

import java.io.Serializable;

public class RestaurantModel implements Serializable {
    public String name;
    public String paymentType;
    public int image;
    public String description;
}
