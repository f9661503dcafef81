/*
 * Shows a user's past purchases at one restaurant and lets the user reorder from them. onCreate
 * decodes the restaurant from the intent, and initActivity builds the list. When a restaurant is
 * present, loadHistory observes the view model's purchases and onLoadHistory appends them to the
 * adapter. A reorder tap from the adapter callback copies the order's items into the shared
 * ShoppingList singleton. calculate then runs the repository's blocking calculation on a worker
 * thread, and onCalculate, back on the UI thread, opens the cart, the district picker or an error.
 * The district picker's result either reruns calculate or clears the cart.
 */
package com.fenvonix.delivery.View.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.GetPurchases;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.PurchaseModel;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Adapter.AdapterOrdersHistory;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Screen listing past purchases from one restaurant, which is passed in as the "restaurant" extra
 * (Gson JSON of a Restaurant). From it the user can open the restaurant page or refill the cart
 * from an old order.
 */
public class ActivityOrdersHistory extends AppCompatActivity implements AdapterOrdersHistory.CallbackListener {

    Restaurant restaurant;
    RecyclerView listView;

    MainViewModel mainViewModel;
    UserRepository userRepository;

    private AdapterOrdersHistory adapter;

    /**
     * Request code for ActivitySelectDistrict; onActivityResult reruns calculate only for this
     * code together with RESULT_OK.
     */
    private static int REQUEST_SELECT_DISTRICT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before the layout is set, so initActivity, called at the end of onCreate, can use
        // it for the title and the load decision; Gson yields null when the extra is absent.
        restaurant = new Gson().fromJson(getIntent().getStringExtra("restaurant"), Restaurant.class);
        setContentView(R.layout.activity_orders_history);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        userRepository = new UserRepository(MainApplication.getInstance());
        listView = findViewById(R.id.listView);
        initActivity();
    }

    void initActivity() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
            getSupportActionBar().setTitle(getString(R.string.title_activity_orders_history, restaurant.name));
        }

        // The adapter starts empty; rows appear only when onLoadHistory appends a response.
        adapter = new AdapterOrdersHistory(new ArrayList<>(), listView);
        adapter.setCallbackListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        // Without a restaurant there is no id to query, so no history request is made and the list
        // stays empty.
        if (restaurant != null) {
            uploadDate();
        }
    }

    private void uploadDate() {
        Utils.showProgress(this);
        loadHistory(restaurant.id);
    }

    void loadHistory(int id) {
        // The view model's LiveData is observed with this activity as lifecycle owner, so
        // onLoadHistory runs on the main thread and stops being called once the activity is
        // destroyed.
        mainViewModel.getPurchasesByRestaurant(id, Pref.getInstance().getToken()).observe(this, this::onLoadHistory);
    }

    void onLoadHistory(GetPurchases getPurchases) {
        Utils.hideProgress();
        // A null response is treated as a network failure. Error 0 is success, and a null
        // purchases list then leaves the list as it is. Any other code shows the text that
        // Utils.getError maps it to.
        if (getPurchases != null) {
            if (getPurchases.error == 0) {
                if (getPurchases.purchases != null) {
                    adapter.addAll(getPurchases.purchases);
                }
            } else {
                Utils.showAlert(this, Utils.getError(getPurchases.error));
            }
        } else {
            // Retry requests the same restaurant again without showing the progress indicator
            // again.
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                loadHistory(restaurant.id);
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void clickGoToRestaurantPage() {
        Utils.showProgress(this);
        getRestaurant(restaurant.id);
    }

    @Override
    public void clickAddFoodOfThisOrder(PurchaseModel purchase) {
        // Reordering does nothing while the restaurant is closed.
        if (restaurant.is_open) {
            // Asks before replacing a cart that holds a positive total from another restaurant.
            // With restaurant 7 in the cart at a sum of 12.5 and this restaurant being 3, the
            // dialog appears; at a sum of 0 the items are added with no dialog and no clear.
            if (ShoppingList.getInstance().restaurant != null
                    && ShoppingList.getInstance().restaurant.id != restaurant.id
                    && ShoppingList.getInstance().getSumDouble() > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.dialog_remove);
                alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Clearing first keeps items from two restaurants out of the same cart; Cancel
                    // leaves the old cart untouched.
                    ShoppingList.getInstance().clear();

                    addItems(purchase);
                    Utils.showProgress(this);
                    calculate();
                });
                alertDialog.setNegativeButton(android.R.string.cancel, null);
                alertDialog.show();
                return;
            }

            addItems(purchase);
            Utils.showProgress(this);
            calculate();
        }
    }

    /**
     * Each item of the order goes to the cart as a food of this restaurant with its ordered amount.
     */
    private void addItems(PurchaseModel purchase) {
        for (PurchaseModel.Item item : purchase.getItems()) {
            Food food = new Food();
            food.id = item.getFood();
            food.name = item.getName();
            food.picture = item.getPic();
            food.price = item.getPrice();
            food.old_price = item.getOld_price();
            food.amount = item.getAmount();
            food.restaurant = restaurant.id;
            ShoppingList.getInstance().RepeatOrder(food, restaurant, false);
        }
        // The basket's restaurant is saved once, after every item of the order has been added.
        Pref.getInstance().setRestaurantBasket(restaurant);
    }

    public void calculate() {
        // userRepository.calculate is called directly, so it blocks only the single worker thread.
        // Its result comes back through runOnUiThread because onCalculate hides progress and
        // starts activities.
        ExecutorManager.getInstance().forsingleThread().execute(() -> {
            Calculate calculate = userRepository.calculate("", false, false);
            runOnUiThread(() -> onCalculate(calculate));
        });
    }

    public void onCalculate(Calculate calculate) {
        Utils.hideProgress();
        if (calculate != null) {
            // Error 0 opens the cart. Error 30045 asks for a district for the cart's restaurant
            // and resumes in onActivityResult. Other codes show an alert, and null offers a retry
            // that recalculates.
            if (calculate.error == 0) {
                startActivity(new Intent(this, ActivityShoppingListRefactor.class));
            } else if (calculate.error == 30045) {
                startActivityForResult(new Intent(this, ActivitySelectDistrict.class).putExtra("restaurant", ShoppingList.getInstance().restaurant.id), REQUEST_SELECT_DISTRICT);
            } else {
                Utils.showAlert(this, Utils.getError(calculate.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                Utils.showProgress(this);
                calculate();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled district choice, empties the cart just filled
        // from the old order.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_DISTRICT) {
            Utils.showProgress(this);
            calculate();
        } else {
            ShoppingList.getInstance().clear();
        }

    }

    void getRestaurant(int restaurantId) {
        mainViewModel.GetRestaurants(restaurantId).observe(this, this::onGetRestaurant);
    }

    void onGetRestaurant(GetRestaurant getRestaurant) {
        Utils.hideProgress();
        if (getRestaurant != null) {
            if (getRestaurant.getRestaurant() != null) {
                // The whole GetRestaurant response, not only its inner restaurant, is sent as JSON
                // in the "restaurant" extra.
                startActivity(new Intent(this, ActivityRestaurantScroll.class).putExtra("restaurant", new Gson().toJson(getRestaurant)));
            }
        } else {
            // The retry button here only hides the error; nothing is requested again.
            Utils.showNetworkErrorRetry(this, view -> Utils.HideNetworkError(this));
        }
    }

}
