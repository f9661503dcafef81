/*
 * Geocoding reply; only each result's formatted address is parsed.
 */
package com.fenvonix.delivery.server.model;

import java.util.List;

public class GeoResponse {
    public List<Results> results;

    public static class Results {
        public String formatted_address;
    }
}
