/*
 * Serializable category record: id, name, description, picture, active flag, order number and a
 * restaurant int.
 */
package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;

public class Category implements Serializable {
    public int id;
    public String name;
    public String description;
    public String pic;
    public boolean is_active;
    public int order;
    public int restaurant;
}
