package com.fenvonix.delivery.server.model;

import java.util.List;

public class GetDistricts {
    public List<District> districts;

    public List<City> cities;

    public static class District {
        public int city;
        public String name_en;
        public String name;
        public String city_name;
        public String city_name_en;
        public int id;
    }

    public static class City {
        public int id;
        public String name_en;
        public String name;
        public int country;
        public List<District> districts;
    }
}
