package com.fenvonix.delivery.Service.Model;

/**
 * Reverse-geocoding answer of the map service: the short address of a point.
 */
public class ReverseResponse {
    private String address_compact;

    public String getAddress_compact() {
        return address_compact;
    }
}
