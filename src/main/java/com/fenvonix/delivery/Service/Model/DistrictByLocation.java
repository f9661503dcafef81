/*
 * Serializable response listing the regions found for a location, with inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class DistrictByLocation extends BaseResponse implements Serializable {
    public ArrayList<Region> region;

    public ArrayList<Region> getRegion() {
        return region;
    }
}
