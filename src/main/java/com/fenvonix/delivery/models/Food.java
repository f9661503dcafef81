/*
 * Serializable menu item with price, weight, category and status flags, plus a constructor that
 * copies another item.
 */
package com.fenvonix.delivery.models;

import java.io.Serializable;

public class Food implements Serializable {
    public int id;//id
    public int food;//food
    public int amount;//amount
    public int restaurant;//restaurant
    public String picture;//picture
    public String name;//name
    public int price;//price
    public int old_price;//old_price
    public int weight;//weight
    public String description;//description
    public int category_id;//category_id
    public String order;//order
    public boolean is_deleted;//is_deleted
    public boolean is_blocked;//is_blocked

    public boolean is_daily_dish;//is_daily_dish
    public boolean top;

    public Food() {
    }

    /**
     * Copies fields one by one. order and top are not copied and keep their defaults, null and
     * false. String fields end up referring to the same string objects as the source.
     */
    public Food(Food food) {
        this.id = food.id;
        this.food = food.food;
        this.amount = food.amount;
        this.restaurant = food.restaurant;
        this.picture = food.picture;
        this.name = food.name;
        this.price = food.price;
        this.old_price = food.old_price;
        this.weight = food.weight;
        this.description = food.description;
        this.category_id = food.category_id;
        this.is_deleted = food.is_deleted;
        this.is_blocked = food.is_blocked;
        this.is_daily_dish = food.is_daily_dish;
    }
}
