/*
 * Lets the user pick a delivery district from a searchable list and hands the choice back to the
 * calling screen. onCreate reads an optional "restaurant" extra, shows a progress indicator and
 * loads districts either for that restaurant or through the general district query; both paths end
 * in onLoadDistricts, which hides the progress and fills a fresh adapter. The first loaded result
 * is kept in mDistricts as the full list, which the search box filters through sort and restores
 * when the query is cleared or the search view closes.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.City;
import com.fenvonix.delivery.Service.Model.District;
import com.fenvonix.delivery.Service.Model.GetDistricts;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Adapter.AdapterDistricts;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectDistrict extends AppCompatActivity {

    /**
     * Obtained in onCreate and scoped to this activity; both load paths observe LiveData from it
     * with this activity as lifecycle owner.
     */
    MainViewModel mainViewModel;

    @BindView(R.id.list)
    ListView list;

    AdapterDistricts adapter;

    /**
     * restaurant stays 0 unless the starting intent carries a "restaurant" extra, and 0 selects
     * the general district list and the result-intent behaviour on click.
     */
    int city, restaurant;

    /**
     * Full unfiltered district list; filled once from the first non-null load and used as the
     * source for every search and for restoring the list.
     */
    List<com.fenvonix.delivery.Service.Model.District> mDistricts = new ArrayList<>();

    /**
     * First non-null result received; while it is null the next result is taken as the master
     * list.
     */
    GetDistricts mGetDistricts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_district);

        ButterKnife.bind(this);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            restaurant = bundle.getInt("restaurant",0);

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);


        // Hidden again in onLoadDistricts, which each load path calls on every emission, including
        // a null one.
        Utils.showProgress(this);
        if(restaurant != 0)
            loadDistrictsRestaurants();
        else
            loadDistricts();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a restaurant the shopping list is cleared and the chosen id and name are
                // returned as "id" and "text" extras; with a restaurant the id is stored as
                // ShoppingList.delivery_region and RESULT_OK is sent with no data.
                if(restaurant == 0) {
                    ShoppingList.getInstance().clear();
                    com.fenvonix.delivery.Service.Model.District district = (com.fenvonix.delivery.Service.Model.District) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("id", district.getId());
                    intent.putExtra("text", district.getName() );
                    setResult(RESULT_OK, intent);
                }else{
                    com.fenvonix.delivery.Service.Model.District district = (com.fenvonix.delivery.Service.Model.District) adapter.getItem(position);
                    ShoppingList.getInstance().delivery_region = district.getId();
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setLayoutDirection(SearchView.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(SearchView.TEXT_DIRECTION_RTL);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query puts back the full list from mDistricts; any other text rebuilds
                // the adapter from the filtered result of sort.
                if (TextUtils.isEmpty(mSearchView.getQuery()))
                {
                    adapter.clear();
                    adapter.addAll(mDistricts);
                } else {
                    onLoadDistricts(sort(newText));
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

    void loadDistricts(){
        mainViewModel.getDistrict(city).observe(this, new Observer<GetDistricts>() {
            @Override
            public void onChanged(GetDistricts getDistricts) {
                onLoadDistricts(getDistricts);
            }
        });
    }

    /**
     * Wraps the restaurant's plain district list in a GetDistricts with no cities, so
     * onLoadDistricts reads getDistricts(); a null list is passed on as null, which only hides the
     * progress.
     */
    void loadDistrictsRestaurants(){
        GetDistricts getDistricts = new GetDistricts();
        mainViewModel.getDistrictsByRestaurant(restaurant).observe(this, new Observer<List<com.fenvonix.delivery.Service.Model.District>>() {
            @Override
            public void onChanged(List<com.fenvonix.delivery.Service.Model.District> districts) {
                GetDistricts districts1 = new GetDistricts();
                districts1.setDistricts(districts);
                onLoadDistricts(districts1.getDistricts() == null ? null  :  districts1);
            }
        });
    }

    /**
     * When getCities() is non-null the first city's districts are shown, otherwise getDistricts().
     * Filtered results from sort also arrive here, but since mGetDistricts is already set they
     * replace only the adapter and leave mDistricts untouched.
     */
    void onLoadDistricts(GetDistricts getDistricts){
        Utils.hideProgress();
        if(getDistricts != null){
            if(mGetDistricts == null) {
                mGetDistricts = getDistricts;
                if (mDistricts.isEmpty())
                    mDistricts.addAll(mGetDistricts.getCities() == null ? mGetDistricts.getDistricts() :  mGetDistricts.getCities().get(0).getDistricts());
            }
            adapter = new AdapterDistricts(this);
            adapter.addAll(getDistricts.getCities() == null ? getDistricts.getDistricts() :  getDistricts.getCities().get(0).getDistricts() );
            list.setAdapter(adapter);
        }
    }

    /**
     * Case-insensitive substring match over mDistricts, so a query of "ab" keeps a district named
     * "Abbas Abad". Matches go into a single placeholder City, so onLoadDistricts takes its
     * getCities().get(0) branch.
     */
    GetDistricts sort(String query){
        GetDistricts getDistricts = new GetDistricts();
        getDistricts.setCities(new ArrayList<>());
        getDistricts.getCities().add(new City());
        List<com.fenvonix.delivery.Service.Model.District> districts = new ArrayList<>();
        for (com.fenvonix.delivery.Service.Model.District district : mDistricts){
            if(district.getName().toLowerCase().contains( query.toLowerCase()))
                districts.add(district);
        }
        getDistricts.getCities().get(0).setDistricts(districts);
        return getDistricts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
