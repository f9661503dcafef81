/*
 * Point-typed location holding a two-element coordinate array with fixed defaults.
 */
package com.fenvonix.delivery.Service.Model;

public class Location {

    private String type = "Point";
    Double[] coordinates = new Double[]{51.3361930847168, 35.7006311416626};
}
