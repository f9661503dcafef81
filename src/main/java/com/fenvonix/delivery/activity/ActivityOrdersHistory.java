package com.fenvonix.delivery.activity;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterOrdersHistory;
import com.fenvonix.delivery.models.Purchase;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.GetPurchases;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Screen listing past purchases from one restaurant, which is passed in as the "restaurant" extra.
 * From it the user can open the restaurant page or refill the cart from an old order.
 */
@EActivity(R.layout.activity_orders_history)
public class ActivityOrdersHistory extends AppCompatActivity implements AdapterOrdersHistory.CallbackListener {

    @Extra
    Restaurant restaurant;
    @ViewById
    RecyclerView listView;

    private AdapterOrdersHistory adapter;

    /**
     * Request code for district selection. onActivityResult recalculates only when this code comes
     * back with RESULT_OK.
     */
    private static int REQUEST_SELECT_DISTRICT = 1;

    @AfterViews
    void initActivity() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
            getSupportActionBar().setTitle(getString(R.string.title_activity_orders_history, restaurant.name));
        }

        // The adapter starts empty and is filled once the history request returns.
        adapter = new AdapterOrdersHistory(new ArrayList<>());
        adapter.setCallbackListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        // History is fetched only when a restaurant came with the intent.
        if (restaurant != null) {
            uploadDate();
        }
    }

    /**
     * Shows progress before the background load; onLoadHistory hides it on every outcome.
     */
    private void uploadDate() {
        Utils.showProgress(this);
        loadHistory(restaurant.id);
    }

    @Background
    void loadHistory(int id) {
        GetPurchases getPurchases = RequestManager.getInstance().getPurchasesByRestaurant(id);
        onLoadHistory(getPurchases);
    }

    @UiThread
    void onLoadHistory(GetPurchases getPurchases) {
        Utils.hideProgress();
        // A null response means the request did not complete, and the retry reloads the same
        // restaurant. A nonzero error code is shown as an alert and the list is left as it was.
        if (getPurchases != null) {
            if (getPurchases.error == 0) {
                // With error 0 but no purchases list, the list stays empty.
                if (getPurchases.purchases != null) {
                    adapter.addAll(getPurchases.purchases);
                }
            } else {
                Utils.showAlert(this, Utils.getError(getPurchases.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, (dialogInterface, i) -> loadHistory(restaurant.id));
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
    public void clickAddFoodOfThisOrder(Purchase purchase) {
        // Nothing happens while the restaurant is closed.
        if (restaurant.is_open) {
            // The cart holds one restaurant at a time. If it already has items worth more than
            // zero from another restaurant, the user must confirm: OK empties the cart first, and
            // Cancel leaves it unchanged.
            if (ShoppingList.getInstance().restaurant != null
                    && ShoppingList.getInstance().restaurant.id != restaurant.id
                    && ShoppingList.getInstance().getSumDouble() > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.dialog_remove);
                alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ShoppingList.getInstance().clear();

                    for (Purchase.Item item : purchase.items) {
                        ShoppingList.getInstance().add(item, restaurant);
                    }
                    Utils.showProgress(this);
                    calculate();
                });
                alertDialog.setNegativeButton(android.R.string.cancel, null);
                alertDialog.show();
                return;
            }

            // For the same restaurant or an empty cart, the order's items are added on top of what
            // the cart already holds.
            for (Purchase.Item item : purchase.items) {
                ShoppingList.getInstance().add(item, restaurant);
            }
            Utils.showProgress(this);
            calculate();
        }
    }

    /**
     * Asks the server to price the current cart off the main thread, then hands the result to
     * onCalculate.
     */
    @Background
    public void calculate() {
        Calculate calculate = RequestManager.getInstance().calculate("", false, false);
        onCalculate(calculate);
    }

    @UiThread
    public void onCalculate(Calculate calculate) {
        Utils.hideProgress();
        if (calculate != null) {
            // Error 0 opens the cart. Error 30045 sends the user to pick a district for the cart's
            // restaurant and recalculates afterwards. Any other code is shown as an alert.
            if (calculate.error == 0) {
                ActivityShoppingListRefactor_.intent(this).start();
            } else if (calculate.error == 30045) {
                ActivitySelectDistrict_.intent(this).extra("restaurant", ShoppingList.getInstance().restaurant.id).startForResult(REQUEST_SELECT_DISTRICT);
            } else {
                Utils.showAlert(this, Utils.getError(calculate.error));
            }
        } else {
            // Retry shows progress again because onCalculate has already hidden it.
            Utils.showNetworkErrorRetry(this, (dialog, which) -> {
                Utils.showProgress(this);
                calculate();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome empties the cart, whether that is a cancelled district pick or a
        // different request code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_DISTRICT) {
            Utils.showProgress(this);
            calculate();
        } else {
            ShoppingList.getInstance().clear();
        }

    }

    @Background
    void getRestaurant(int restaurantId) {
        GetRestaurant getRestaurant = RequestManager.getInstance().getRestaurant(restaurantId);
        onGetRestaurant(getRestaurant);
    }

    /**
     * Opens the restaurant page only when the response carries a restaurant. The retry dialog here
     * only dismisses and does not repeat the request.
     */
    @UiThread
    void onGetRestaurant(GetRestaurant getRestaurant) {
        Utils.hideProgress();
        if (getRestaurant != null) {
            if (getRestaurant.restaurant != null) {
                ActivityRestaurantScroll_.intent(this).restaurant(getRestaurant.restaurant).start();
            }
        } else {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> dialog.dismiss());
        }
    }

}
