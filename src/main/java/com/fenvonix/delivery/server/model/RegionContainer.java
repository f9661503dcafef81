package com.fenvonix.delivery.server.model;

public class RegionContainer {
    public DistrictByLocation.Region region;
}
