/*
 * Menu response with category and food lists. Only food has a setter, so callers can swap the food
 * list while categories stay as parsed.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.ArrayList;

public class GetMenu extends BaseResponse {
    public ArrayList<Category> categories;
    public ArrayList<Food> food;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Food> getFood() {
        return food;
    }

    public void setFood(ArrayList<Food> food) {
        this.food = food;
    }
}
