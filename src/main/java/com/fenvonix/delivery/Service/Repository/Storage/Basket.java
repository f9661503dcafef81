/*
 * Room row in basket_tbl that mirrors a Food item field for field, so the basket can be written to
 * the database and read back. convert_to_food rebuilds the Food from a row. Prices and weight are
 * whole numbers here, unlike OrderItem, which keeps amounts as strings.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fenvonix.delivery.Service.Model.Food;

/**
 * One food line of the stored basket, kept so the basket survives a restart. id is the food id.
 */
@Entity(tableName = "basket_tbl")
public class Basket {
    /**
     * Set by the caller, not generated; since it is the food id, a second line for the same food
     * has the same key as the first.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;

    /**
     * A separate food column is stored as well and copied unchanged by convert_to_food.
     */
    @ColumnInfo(name = "food")
    private int food;

    @ColumnInfo(name = "amount")
    private int amount;

    @ColumnInfo(name = "top")
    private boolean top;

    @ColumnInfo(name = "restaurant")
    private int restaurant;

    @ColumnInfo(name = "picture")
    private String picture;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * Whole numbers, so no fraction of a unit survives here; old_price beside it is stored the
     * same way.
     */
    @ColumnInfo(name = "price")
    private int price;

    @ColumnInfo(name = "old_price")
    private int old_price;

    /**
     * ORDER is an SQL keyword, so any hand-written query that names this column has to quote it,
     * as the backtick-quoted statements Room builds do.
     */
    @ColumnInfo(name = "order")
    private String order;

    @ColumnInfo(name = "weight")
    private int weight;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "category_id")
    private int category_id;

    /**
     * is_deleted and is_blocked are stored per line, so a row keeps the flags it had when saved
     * until it is written again.
     */
    @ColumnInfo(name = "is_deleted")
    private boolean is_deleted;

    @ColumnInfo(name = "is_blocked")
    private boolean is_blocked;

    @ColumnInfo(name = "is_daily_dish")
    private boolean is_daily_dish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(int restaurant) {
        this.restaurant = restaurant;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOld_price() {
        return old_price;
    }

    public void setOld_price(int old_price) {
        this.old_price = old_price;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public boolean isIs_daily_dish() {
        return is_daily_dish;
    }

    public void setIs_daily_dish(boolean is_daily_dish) {
        this.is_daily_dish = is_daily_dish;
    }

    /**
     * Builds the Food that this basket line stands for, the reverse of Food.convert_tobasket.
     */
    public Food convert_to_food(Basket basket) {
        // Reads every value from the basket argument, never from this, so any instance can convert
        // any row; each of the sixteen columns goes to the Food field of the same name. For
        // example a row with id 12, amount 3 and price 45000 gives a Food with id 12, amount 3 and
        // price 45000.
        Food food = new Food();
        food.id = basket.getId();
        food.food = basket.getFood();
        food.amount = basket.getAmount();
        food.top = basket.isTop();
        food.restaurant = basket.getRestaurant();
        food.picture = basket.getPicture();
        food.name = basket.getName();
        food.price = basket.getPrice();
        food.old_price = basket.getOld_price();
        food.order = basket.getOrder();
        food.weight = basket.getWeight();
        food.description = basket.getDescription();
        food.category_id = basket.getCategory_id();
        food.is_deleted = basket.isIs_deleted();
        food.is_blocked = basket.isIs_blocked();
        food.is_daily_dish = basket.isIs_daily_dish();
        // A new Food on each call; changing it leaves the row untouched.
        return food;
    }

}
