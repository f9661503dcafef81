/*
 * Serializable restaurant summary whose fields Gson maps from the JSON keys named in
 * @SerializedName, with @Expose marking each one for inclusion. It offers its name as the
 * filtration field of Filter.FiltrationField.
 */
package com.fenvonix.delivery.Service.Model;

import com.fenvonix.delivery.utils.Filter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashboardRestaurants implements Serializable , Filter.FiltrationField {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("rank")
    public float rank;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("name_url")
    public String name_url;
    @Expose
    @SerializedName("name_en")
    public String name_en;
    @Expose
    @SerializedName("logo")
    public String logo;

    /**
     * Returns name as it is, so a reply without a name gives null.
     */
    @Override
    public String getFiltrationField() {
        return name;
    }
}
