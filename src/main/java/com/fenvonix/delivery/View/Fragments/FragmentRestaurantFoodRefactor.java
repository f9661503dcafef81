/*
 * Shows the foods of one restaurant category as a vertical list. newInstance stores the restaurant
 * and the category as JSON strings in the arguments, and init parses them back with Gson. init
 * then builds the adapter for that restaurant and filters its food down to the category. The
 * adapter also gets a flag saying whether any listed food has a picture, and every row is redrawn
 * whenever the shared ShoppingList calculate value changes.
 */
package com.fenvonix.delivery.View.Fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.Category;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Adapter.AdapterFoodRefactorRecycled;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FragmentRestaurantFoodRefactor extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;

    MainViewModel mainViewModel;
    AdapterFoodRefactorRecycled adapter;
    Restaurant restaurant;

    public FragmentRestaurantFoodRefactor() {
    }

    /**
     * Both values must be JSON text, and the keys "resturant" and "categories" must stay identical
     * to the ones init reads back.
     */
    public static FragmentRestaurantFoodRefactor newInstance(String restaurant, String categories) {
        FragmentRestaurantFoodRefactor fragment = new FragmentRestaurantFoodRefactor();
        Bundle bundle = new Bundle();
        bundle.putString("resturant", restaurant);
        bundle.putString("categories", categories);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without arguments the list keeps its layout manager but never gets an adapter or any
        // items.
        if (getArguments() == null)
            return;

        Gson gson = new Gson();
        Restaurant res = gson.fromJson(getArguments().getString("resturant", ""), Restaurant.class);
        Category cat = gson.fromJson(getArguments().getString("categories", ""), Category.class);
        this.adapter = new AdapterFoodRefactorRecycled(getContext(), res);
        list.setAdapter(adapter);
        this.loadFood(res, cat);
        // This observer is bound to the fragment's lifecycle, so it fires only while the fragment
        // is started and is removed when the fragment is destroyed.
        ShoppingList.getInstance().calculate.observe(this, new Observer<Calculate>() {
            @Override
            public void onChanged(Calculate calculate) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_restaurant_food_refactor;
    }

    /**
     * Keeps the foods whose category_id equals the category's id, in the restaurant's order. For
     * example, three matches where only the second has a picture give a three-item list with the
     * flag true, and no matches give an empty list with the flag false.
     */
    void loadFood(Restaurant restaurant, Category category) {
        ArrayList<Food> foods = new ArrayList<>();
        boolean haveImage = false;
        for (Food food : restaurant.food) {
            if (food.category_id == category.id) {
                foods.add(food);
                // The OR keeps the flag true once it is set, so a later food without a picture
                // cannot clear it.
                haveImage = !TextUtils.isEmpty(food.picture) || haveImage;
            }
        }
        this.onLoadFood(foods, haveImage);
    }

    void onLoadFood(ArrayList<Food> foods, boolean selection) {
        if (foods != null) {
            // The image flag is passed in before the items so it is already set when the adapter
            // receives the new list.
            adapter.setHasImages(selection);
            adapter.setValue(foods);

        }
    }

}
