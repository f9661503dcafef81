/*
 * Room row in local_tbl holding one point chosen on the map: its neighborhood id and name, city,
 * and lat and lon. LocalAddressDao_Impl writes it with INSERT OR REPLACE and reads back only the
 * first row.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The delivery location picked on the map without a saved address. city holds the city's name.
 */
@Entity(tableName = "local_tbl")
public class LocalAddress {
    /**
     * Set by the caller; inserting again with the same id overwrites the earlier point instead of
     * adding a row.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private long id;

    /**
     * A primitive, so an unset neighborhood is stored as 0, not NULL.
     */
    @ColumnInfo(name = "neighborhood")
    private int neighborhood;

    @ColumnInfo(name = "neighborhood_name")
    private String neighborhoodName;

    /**
     * Text, unlike AddressRecord whose city column is a numeric id.
     */
    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "lat")
    private double lat;

    @ColumnInfo(name = "lon")
    private double lon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(int neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getNeighborhoodName() {
        return neighborhoodName;
    }

    public void setNeighborhoodName(String neighborhoodName) {
        this.neighborhoodName = neighborhoodName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
