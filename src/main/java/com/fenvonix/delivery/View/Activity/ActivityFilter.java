/*
 * Shows the restaurant filter screen: a grid of cuisines under one header that holds the delivery
 * address and four option checkboxes. Each checkbox starts from its Pref value and writes back to
 * Pref on every change. The cuisine list and the selected cuisines come from LiveData holders kept
 * in MainApplication. The address comes from SigninViewModel, with Pref as the fallback. Between
 * onStart and onStop, an Integer posted on the default EventBus triggers a categorized restaurant
 * request. The cuisines from that request are posted to CuisinesHolder, which refills the grid
 * through its observer.
 */
package com.fenvonix.delivery.View.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.View.Adapter.AdapterFilterRedesign;
import com.fenvonix.delivery.View.Dialog.DialogFilterAddress;
import com.fenvonix.delivery.View.Widget.HeaderGridView;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityFilter extends AppCompatActivity {

    @BindView(R.id.gridView)
    HeaderGridView gridView;
    /**
     * Receives both the full cuisine list and the selected ids from the MainApplication holders.
     */
    AdapterFilterRedesign adapter;
    MainViewModel mainViewModel;
    TextView city, district, textView4;
    ImageView show_more;
    CheckBox freeDelivery, loyalty, discounts, dailyDish;

    SigninViewModel signinViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);

        adapter = new AdapterFilterRedesign(this);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);

        // Adds the header only when the grid has none, so it never appears twice. The view fields
        // below are assigned only on this path.
        if (gridView.getHeaderViewCount() == 0) {
            // Inflated with no parent, because the grid attaches the header itself through
            // addHeaderView.
            View header = LayoutInflater.from(this).inflate(R.layout.activity_filter_redesign, null, false);
            city = header.findViewById(R.id.city);
            district = header.findViewById(R.id.district);
            textView4 = header.findViewById(R.id.textView4);
            freeDelivery = header.findViewById(R.id.freeDelivery);
            loyalty = header.findViewById(R.id.loyalty);
            discounts = header.findViewById(R.id.discounts);
            show_more = header.findViewById(R.id.imageView2);
            dailyDish = header.findViewById(R.id.dailyDish);
            header.findViewById(R.id.addressClick).setOnClickListener(v -> {
                new DialogFilterAddress().show(getSupportFragmentManager(), "DialogFilterAddress_");
            });
            // Each box is set to its stored value before its listener is attached, so this first
            // setChecked does not write back to Pref.
            discounts.setChecked(Pref.getInstance().getDiscount());
            discounts.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.getInstance().setDiscount(isChecked));
            dailyDish.setChecked(Pref.getInstance().getDailyDish());
            dailyDish.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.getInstance().setDailyDish(isChecked));
            loyalty.setChecked(Pref.getInstance().getLoyalty());
            loyalty.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.getInstance().setLoyalty(isChecked));
            freeDelivery.setChecked(Pref.getInstance().getFreeDelivery());
            freeDelivery.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.getInstance().setFreeDelivery(isChecked));
            gridView.addHeaderView(header);
        }
        gridView.setAdapter(adapter);
        // Observed with this activity as lifecycle owner, so updates arrive only while the
        // activity is started and stop when it is destroyed. Clearing first makes each emission
        // replace the grid contents rather than append to them.
        MainApplication.CuisinesHolder.observe(this, new Observer<List<Restaurant.Cuisine>>() {
            @Override
            public void onChanged(List<Restaurant.Cuisine> cuisines) {
                adapter.clear();
                adapter.addAll(cuisines);
            }
        });
        MainApplication.CuisinesSelection.observe(this, new Observer<ArrayList<Integer>>() {
            @Override
            public void onChanged(ArrayList<Integer> integers) {
                // Hands the currently selected cuisine ids to the adapter.
                adapter.setSelectoin(integers);
            }
        });
        signinViewModel.getaddress().observe(this, new Observer<List<AddressRecord>>() {
            @Override
            public void onChanged(List<AddressRecord> list) {
                // With saved addresses, Pref's local city and neighborhood are shown first if
                // UseLocal is set. Any record marked active then overwrites them, and the last
                // active record in the list wins. For example, with [A inactive, B active] the
                // header shows B's names. With no addresses, Pref's names are shown, and the more
                // indicator is hidden but keeps its space.
                if (list.size() > 0) {
                    show_more.setVisibility(View.VISIBLE);
                    if (Pref.getInstance().UseLocal()) {
                        city.setText(Pref.getInstance().getCityname());
                        // District text has the form "city / neighborhood".
                        district.setText(Pref.getInstance().getCityname() + " / " + Pref.getInstance().getNeighborhoodname());
                        textView4.setText(Pref.getInstance().getNeighborhoodname());
                    }
                    for (AddressRecord add : list) {
                        if (add.getActive()) {
                            city.setText(add.getCityname());
                            district.setText(add.getCityname() + " / " + add.getNeighborhood_name());
                            textView4.setText(add.getNeighborhood_name());
                        }
                    }
                } else {
                    show_more.setVisibility(View.INVISIBLE);
                    city.setText(Pref.getInstance().getCityname());
                    district.setText(Pref.getInstance().getCityname() + " / " + Pref.getInstance().getNeighborhoodname());
                    textView4.setText(Pref.getInstance().getNeighborhoodname());
                }
            }
        });
    }

    @OnClick(R.id.filter)
    public void remove_filter() {
        // Returns RESULT_OK with no data intent, so the caller learns only that the filter button
        // was pressed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is passed on to the default handling.
        return true;
    }

    /**
     * Runs on the main thread for any Integer posted on the default bus while this activity is
     * registered. The Integer is used as the category id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer id) {
        mainViewModel.GetCategorizedRestaurants(id).observe(this, new Observer<GetRestaurants>() {
            @Override
            public void onChanged(GetRestaurants getRestaurants) {
                if (getRestaurants != null) {
                    // An error of 0 means success. Any other code is turned into a message by
                    // Utils.getError. postValue delivers the list to observers on the main thread,
                    // which then refills the grid.
                    if (getRestaurants.error == 0) {
                        MainApplication.CuisinesHolder.postValue(getRestaurants.getCuisine());
                    } else {
                        Toast.makeText(ActivityFilter.this, Utils.getError(getRestaurants.error), Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(ActivityFilter.this, Utils.getError(R.string.error_default_title), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps onMessageEvent active only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
