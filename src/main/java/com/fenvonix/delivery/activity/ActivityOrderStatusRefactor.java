package com.fenvonix.delivery.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterOrderStatus;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetOrderItems;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the progress of one order. The state extra is required, and order_id is needed to load the
 * items.
 */
@EActivity(R.layout.activity_order_status_refactor)
@OptionsMenu(R.menu.menu_order_status)
public class ActivityOrderStatusRefactor extends AppCompatActivity {

    @ViewById RecyclerView list;
    @Extra String state;
    @Extra String order_id;
    @Extra String estimated_time;
    @Extra Restaurant restaurant;

    private AdapterOrderStatus adapter;

    /**
     * setIntent runs before initActivity so that the new intent's extras replace the old ones
     * before the list is rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initActivity();
    }

    @AfterViews
    void initActivity(){
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterOrderStatus(new ArrayList<>(), restaurant);
        list.setAdapter(adapter);

        // state must be a decimal integer string. A null or non-numeric value throws
        // NumberFormatException here.
        int st = Integer.parseInt(state);
        adapter.setOrderStatus(st);

        // Items are not requested for states 3 and -2 or without an order id. In that case the
        // adapter keeps its empty item list.
        if (order_id != null && Integer.parseInt(state) != 3 && Integer.parseInt(state) != -2) {
            loadOrderItems();
        }

        switch (st) {
            case -2:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
    }

    /**
     * The progress shown here is hidden in onGetOrderItems on every outcome, including a retry.
     */
    private void loadOrderItems(){
        Utils.showProgress(this);
        getOrderItems(order_id);
    }

    @Background
    void getOrderItems(String id){
        GetOrderItems response = RequestManager.getInstance().getOrderItemsById(id);
        onGetOrderItems(response);
    }

    @UiThread
    void onGetOrderItems(GetOrderItems response) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                adapter.setOrderItems(response.purchase.items);
            } else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            // A null response counts as a network failure. Retry repeats the whole load, progress
            // included.
            Utils.showNetworkErrorRetry(this, (dialog, which) -> loadOrderItems());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @OptionsItem
    void message(){
        ActivityCrisp_.intent(this).start();
    }
}
