/*
 * Response wrapper listing cities as Region entries, with inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetCityNames extends BaseResponse{

    public List<Region> cities;

    public List<Region> getCities() {
        return cities;
    }
}
