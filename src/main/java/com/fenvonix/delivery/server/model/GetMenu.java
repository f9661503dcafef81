package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Category;
import com.fenvonix.delivery.models.Food;

import java.util.ArrayList;

public class GetMenu {
    public ArrayList<Category> categories;
    public ArrayList<Food> food;
}
