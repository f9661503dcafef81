/*
 * Carries text, select and filter strings plus a Location for Gson to convert to or from JSON.
 */
package com.fenvonix.delivery.Service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchLocationBody {
    private String text;
    private String select;
    private String filter;

    @SerializedName("location")
    @Expose
    Location LocationObject;

    public String getText() {
        return text;
    }

    public String getSelect() {
        return select;
    }

    public String getFilter() {
        return filter;
    }

    public Location getLocation() {
        return LocationObject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setLocation(Location locationObject) {
        this.LocationObject = locationObject;
    }
}
