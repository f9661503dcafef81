/*
 * Room row for one saved address in address_record_tbl, holding the city and neighborhood both as
 * ids and names, the street text, delivery notes, a coordinates string and separate lat and lon
 * values. Room reads and fills each private column through the getter and setter pairs below.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A saved address of the customer, keyed by the server's address id. At most one row is meant to
 * be active: the address that deliveries go to. A new record starts inactive.
 */
@Entity(tableName = "address_record_tbl")
public class AddressRecord {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private long id;

    /**
     * Boxed so the column can hold NULL when no city is set.
     */
    @ColumnInfo(name = "city")
    private Long city;

    @ColumnInfo(name = "city_name")
    private String cityname;

    @ColumnInfo(name = "neighborhood_name")
    private String neighborhood_name;

    @ColumnInfo(name = "neighborhood")
    private int neighborhood;

    @ColumnInfo(name = "address")
    private String address;

    @ColumnInfo(name = "special_instructions")
    private String special_instructions;

    @ColumnInfo(name = "is_last")
    private boolean is_last;

    /**
     * Kept as text beside lat and lon; nothing here keeps them in step, so a setter call on one
     * does not change the others.
     */
    @ColumnInfo(name = "coordinates")
    private String coordinates;

    @ColumnInfo(name = "lat")
    private double lat;

    @ColumnInfo(name = "lon")
    private double lon;

    /**
     * Boxed, so setActive(null) stores NULL rather than false; callers that unbox getActive must
     * expect that.
     */
    @ColumnInfo(name = "active")
    private Boolean active = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    /**
     * Ignored by Room so it maps the column through the Long setter only; this overload lets
     * callers pass a primitive, which is boxed.
     */
    @Ignore
    public void setCity(long city) {
        this.city = city;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getNeighborhood_name() {
        return neighborhood_name;
    }

    public void setNeighborhood_name(String neighborhood_name) {
        this.neighborhood_name = neighborhood_name;
    }

    public int getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(int neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public boolean isIs_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
