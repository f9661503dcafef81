package com.fenvonix.delivery.server.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DistrictByLocation extends BaseResponse implements Serializable {
    public ArrayList<Region> region;

    public static class Region implements Serializable {
        public int id;
        public int city;
        public String region_id;
        public String city_name_en;
        public String city_name;
        public String name;
        public boolean is_active;
        public String name_en;
        public double[][] area;
    }
}
