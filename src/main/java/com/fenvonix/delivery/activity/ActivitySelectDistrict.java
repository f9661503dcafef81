/*
 * Lets the user pick a district from a searchable list and returns the choice to the caller. The
 * restaurant extra picks the mode: when it is zero the districts of city are loaded and the pick
 * is sent back as an id and name, otherwise that restaurant's districts are loaded and the pick is
 * stored as the shopping list's delivery region. Loading runs on a background thread and hands its
 * result to onLoadDistricts on the UI thread, which keeps the first result as the full list that
 * search filters and resets to.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterDistricts;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetDistricts;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_district)
public class ActivitySelectDistrict extends AppCompatActivity {

    @ViewById
    ListView list;

    /**
     * Read only when restaurant is zero.
     */
    @Extra
    int city;

    /**
     * Zero means city mode; any other value is a restaurant id whose districts are loaded.
     */
    @Extra
    int restaurant;

    AdapterDistricts adapter;


    /**
     * First non-null load result; once set, later results, including search results, do not
     * replace it.
     */
    GetDistricts mGetDistricts;

    /**
     * The full unfiltered list that search filters and resets to, filled once from the first
     * result.
     */
    List<GetDistricts.District> mDistricts = new ArrayList<>();

    @AfterViews
    void initActivity() {
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        Utils.showProgress(this);
        // The progress shown here is hidden by onLoadDistricts on both success and failure.
        if (restaurant != 0)
            loadDistrictsRestaurants();
        else
            loadDistricts();
    }

    @ItemClick
    void list(int position) {
        // position indexes the adapter's current, possibly filtered, items; in city mode the
        // shopping list is cleared before the district is returned.
        if (restaurant == 0) {
            ShoppingList.getInstance().clear();
            GetDistricts.District district = adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("id", district.id);
            intent.putExtra("text", district.name);
            setResult(Activity.RESULT_OK, intent);
        } else {
            // This result carries no data; the caller reads the choice from delivery_region.
            ShoppingList.getInstance().delivery_region = adapter.getItem(position).id;
            setResult(Activity.RESULT_OK);
        }
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search, menu);


        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(View.TEXT_DIRECTION_RTL);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query restores the full list in the existing adapter; otherwise the
                // filtered copy goes through onLoadDistricts, which builds a new adapter.
                if (TextUtils.isEmpty(mSearchView.getQuery())) {
                    adapter.clear();
                    adapter.addAll(mDistricts);
                } else {
                    GetDistricts sorted = sort(query);
                    onLoadDistricts(sorted);
                }
                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                adapter.clear();
                adapter.addAll(mDistricts);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Background
    void loadDistricts() {
        GetDistricts getDistricts = RequestManager.getInstance().getDistricts(city);
        onLoadDistricts(getDistricts);
    }

    @Background
    void loadDistrictsRestaurants() {
        GetDistricts districts = new GetDistricts();
        // The restaurant lookup returns a bare list, so it is wrapped in a GetDistricts with
        // cities left unset and onLoadDistricts reads its districts field.
        List<GetDistricts.District> resultDistrict = RequestManager.getInstance().getDistrictsByRestaurant(restaurant);
        districts.districts = resultDistrict;
        GetDistricts result = districts;
        // A null list becomes a null result so onLoadDistricts shows the retry dialog.
        if (resultDistrict == null)
            result = null;
        onLoadDistricts(result);
    }

    @UiThread
    void onLoadDistricts(GetDistricts getDistricts) {
        Utils.hideProgress();
        if (getDistricts != null) {
            // the first loaded result is kept as the full list used to reset the search
            if (mGetDistricts == null) {
                mGetDistricts = getDistricts;
                if (mDistricts.isEmpty()) {
                    // A result with cities takes the first city's districts, otherwise its
                    // top-level districts.
                    mDistricts.addAll(mGetDistricts.cities == null ? mGetDistricts.districts : mGetDistricts.cities.get(0).districts);
                }
            }
            adapter = new AdapterDistricts(this);
            // Results from sort always set cities, so they are read through the first city here.
            adapter.addAll((getDistricts.cities == null ? getDistricts.districts : getDistricts.cities.get(0).districts));
            list.setAdapter(adapter);
        } else
            Utils.showNetworkErrorRetry(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry shows progress again and reruns the loader chosen by restaurant.
                    Utils.showProgress(ActivitySelectDistrict.this);
                    if (restaurant != 0)
                        loadDistrictsRestaurants();
                    else
                        loadDistricts();
                }
            });
    }


    /**
     * Filters rather than sorts: keeps mDistricts entries whose name contains text ignoring case,
     * in their original order, so "PARK" matches "West Park".
     */
    GetDistricts sort(String text) {
        GetDistricts sorted = new GetDistricts();
        sorted.cities = new ArrayList<>();
        // Wrapped in a single City so onLoadDistricts reads the matches through cities.get(0).
        sorted.cities.add(new GetDistricts.City());
        List<GetDistricts.District> mList = new ArrayList<>();

        for (GetDistricts.District district : mDistricts) {
            if (district.name.toLowerCase().contains(text.toLowerCase())) {
                mList.add(district);
            }
        }
        sorted.cities.get(0).districts = mList;
        return sorted;
    }

    @OptionsItem(android.R.id.home)
    void home() {
        // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
        onBackPressed();
    }

}
