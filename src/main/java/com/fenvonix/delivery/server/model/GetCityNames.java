package com.fenvonix.delivery.server.model;

import java.util.List;

public class GetCityNames extends BaseResponse{

    public List<DistrictByLocation.Region> cities;

}
