/*
 * Shows the status of one order in a list. Extras are read into fields, and a fresh adapter is
 * built for the given state. Unless the order id is 0 or the state is 3 or -2, the order's items
 * are requested through MainViewModel and passed to the adapter when they arrive. A new intent
 * sent to a running instance rereads the extras and rebuilds the list the same way. A null
 * response offers a retry that repeats the request.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetOrderItems;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Adapter.AdapterOrderStatus;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows the progress of one order. The state extra (a String) is required, and order_id (an int)
 * is needed to load the items. restaurant is Gson JSON of a Restaurant.
 */
public class ActivityOrderStatusRefactor extends AppCompatActivity {

    RecyclerView list;
    String state;
    int order_id;
    String estimated_time;
    Restaurant restaurant;

    private AdapterOrderStatus adapter;

    MainViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout and before initActivity, because initActivity parses
        // state and hands restaurant to the adapter.
        readExtras();
        setContentView(R.layout.activity_order_status_refactor);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        list = findViewById(R.id.list);
        initActivity();
    }

    /**
     * A missing key leaves the field's previous value.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // On a first launch the fallbacks are the field defaults, null and 0. Only on a later
            // intent do they carry earlier values.
            state = extras.getString("state", state);
            order_id = extras.getInt("order_id", order_id);
            estimated_time = extras.getString("estimated_time", estimated_time);
            if (extras.containsKey("restaurant")) {
                // Gson returns null for a null string, so a restaurant key that is present but
                // null clears the field.
                restaurant = new Gson().fromJson(extras.getString("restaurant"), Restaurant.class);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that readExtras, which calls getIntent, sees the new extras
        // rather than the launch intent.
        setIntent(intent);
        readExtras();
        initActivity();
    }

    void initActivity(){
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each call starts from an empty item list, so items from an earlier order disappear until
        // onGetOrderItems fills the list again.
        adapter = new AdapterOrderStatus(new ArrayList<>(), restaurant);
        list.setAdapter(adapter);

        // State "5" gives 5, but a null or non-numeric state throws NumberFormatException here.
        int st = Integer.parseInt(state);
        adapter.setOrderStatus(st);

        // For example, order_id 42 with state "2" loads items. State "3" or "-2", or an order_id
        // of 0 (the default when the extra never arrived), shows only the status.
        if (order_id != 0 && Integer.parseInt(state) != 3 && Integer.parseInt(state) != -2) {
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

    private void loadOrderItems(){
        // The progress shown here is hidden at the start of onGetOrderItems, whatever the outcome.
        Utils.showProgress(this);
        getOrderItems(order_id);
    }

    void getOrderItems(int id){
        mainViewModel.getOrderItemsById(String.valueOf(id)).observe(this, this::onGetOrderItems);
    }

    void onGetOrderItems(GetOrderItems response) {
        Utils.hideProgress();
        // Null is treated as a network failure, and a nonzero error code is shown as the message
        // from Utils.getError. Only error 0 fills the list.
        if (response != null) {
            if (response.error == 0) {
                adapter.setOrderItems(response.getPurchase().items);
            } else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            // Retry hides the error view and calls loadOrderItems, which shows progress again and
            // repeats the request for the current order_id.
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                loadOrderItems();
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order_status, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.message) {
            message();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void message(){
        startActivity(new Intent(this, ActivityCrisp.class));
    }
}
