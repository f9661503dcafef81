/*
 * Serializable food item with public fields, plus a copy constructor and convert_tobasket, which
 * moves the same fields into a Basket storage object. Both copy fourteen fields and leave out
 * order and top, so a copied Food has null order and false top, and no value for either is passed
 * to the Basket.
 */
package com.fenvonix.delivery.Service.Model;

import com.fenvonix.delivery.Service.Repository.Storage.Basket;

import java.io.Serializable;

public class Food implements  Serializable {
    public int id;
    public String name;
    public String description;
    public String picture;
    public int amount;
    public String order;
    public boolean is_deleted;
    public boolean is_blocked;
    public int old_price;
    public int price;
    public int weight;
    public boolean is_daily_dish;
    public int food;
    public int restaurant;
    public boolean top;
    public int category_id;
    public Food(){

    }
    /**
     * Copies field by field, so String references are shared rather than duplicated. A null food1
     * throws.
     */
    public Food (Food food1){
        this.id = food1.id;
        this.food = food1.food;
        this.amount = food1.amount;
        this.restaurant = food1.restaurant;
        this.picture = food1.picture;
        this.name = food1.name;
        this.price = food1.price;
        this.old_price = food1.old_price;
        this.weight = food1.weight;
        this.description = food1.description;
        this.category_id = food1.category_id;
        this.is_deleted = food1.is_deleted;
        this.is_blocked = food1.is_blocked;
        this.is_daily_dish = food1.is_daily_dish;
    }
    /**
     * Each call builds a new Basket through its setters, so calling it twice gives two separate
     * objects.
     */
    public Basket convert_tobasket(){
        Basket basket = new Basket();
        basket.setId(this.id);
        basket.setFood(this.food);
        basket.setAmount(this.amount);
        basket.setRestaurant(this.restaurant);
        basket.setPicture(this.picture);
        basket.setName(this.name);
        basket.setPrice(this.price);
        basket.setOld_price(this.old_price);
        basket.setWeight(this.weight);
        basket.setDescription(this.description);
        basket.setCategory_id(this.category_id);
        basket.setIs_deleted(this.is_deleted);
        basket.setIs_blocked(this.is_blocked);
        basket.setIs_daily_dish(this.is_daily_dish);
        return basket;
    }
}
