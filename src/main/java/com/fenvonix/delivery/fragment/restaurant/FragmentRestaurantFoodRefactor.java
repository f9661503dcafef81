/*
 * Lists the foods of one menu category of a restaurant. init sets up the list with an adapter
 * bound to the restaurant and starts loadFood. loadFood filters restaurant.food by category id in
 * the background and passes the matches to onLoadFood on the UI thread, together with a flag
 * saying whether any match has a picture. onLoadFood is skipped once the view has been destroyed.
 * Each resume refreshes the adapter and registers a basket broadcast receiver, and each pause
 * unregisters it.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterFoodRefactorRecycled;
import com.fenvonix.delivery.models.Category;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.ShoppingList;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_restaurant_food_refactor)
public class FragmentRestaurantFoodRefactor extends Fragment {

    @FragmentArg
    Category category;

    @FragmentArg
    Restaurant restaurant;

    @ViewById
    RecyclerView list;

    AdapterFoodRefactorRecycled adapter;

    @AfterViews
    void init() {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterFoodRefactorRecycled(restaurant);
        list.setAdapter(adapter);
        loadFood();
        // wasShown is set only when the basket total is strictly greater than the minimum order:
        // 120000 against 100000 sets it, while an equal total leaves it false.
        if (ShoppingList.getInstance().getSumDouble() > restaurant.minimal_order_value) {
            wasShown = true;
        }
    }

    @Background
    void loadFood() {
        ArrayList<Food> objects = new ArrayList<>();
        boolean hasImages = false;
        for (Food food : restaurant.food) {
            // Foods are matched by category id only, so a category with no matching id produces an
            // empty list and an empty adapter.
            if (food.category_id == category.id) {
                objects.add(food);
                // One picture is enough: if three foods match and only one has a non-empty
                // picture, hasImages is still true.
                if (!TextUtils.isEmpty(food.picture))
                    hasImages = true;
            }
        }
        onLoadFood(objects, hasImages);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onLoadFood(ArrayList<Food> model, boolean hasImages) {

        // Both values come from loadFood, and the image flag is passed to the adapter before the
        // new items.
        if (model != null) {
            adapter.setHasImages(hasImages);
            adapter.setValue(model);
        }
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(delay = 4000)
    void hide() {
    }

    private boolean wasShown;
    BroadcastReceiver mShoppingChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // adapter is set only in init, so it stays null if the view was never created; otherwise
        // every row is rebound on each resume.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Registration errors are printed, not thrown. Because onPause unregisters the same
        // receiver, each resume and pause pair registers it once.
        try {
            getActivity().registerReceiver(mShoppingChanged, new IntentFilter("com.fenvonix.delivery.BASKET_ITEM_ADD"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // the catch absorbs it.
            getActivity().unregisterReceiver(mShoppingChanged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
