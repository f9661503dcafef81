/*
 * Shows a two-column grid of restaurants that arrive as PassResturant events on RxBus. Each event
 * posts its cuisines to MainApplication.CuisinesHolder and passes the restaurants, sorted by the
 * event's filter, to filter(). filter() observes the stored filter LiveData and, on each emission,
 * refills the restaurants list and rebuilds the grid through init(). Tapping a cell loads that
 * restaurant by id and opens ActivityRestaurantScroll with the response as JSON. The bus
 * subscription lives until onDestroy.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.DashboardRestaurants;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.PassResturant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Adapter.AdapterDashboardSearch;
import com.fenvonix.delivery.View.Widget.ItemOffsetDecoration;
import com.fenvonix.delivery.View.Widget.RecyclerItemClickListener;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ActivityDashboardShowAll extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ArrayList<Restaurant> restaurants;
    ArrayList<DashboardRestaurants> dashboardRestaurants;

    private AdapterDashboardSearch adapterDashboard;

    Disposable disposable;
    MainViewModel mainViewModel;
    /**
     * The filter LiveData observed by the latest filter() call; kept so a later call can detach
     * it.
     */
    private LiveData<com.fenvonix.delivery.Service.Repository.Storage.Filter> filterData;
    String query = "";

    @BindView(R.id.emptyText)
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_show_all);
        ButterKnife.bind(this);

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }
        restaurants = new ArrayList<>();
        // Subscribed after restaurants is created, so an event can always clear and refill that
        // list; events of other types are ignored.
        disposable = RxBus.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof PassResturant) {
                    MainApplication.CuisinesHolder.postValue(((PassResturant) o).getGetRestaurant().getCuisine());
                    filter((List) Filter.getSortList(((PassResturant) o).getGetRestaurant().getRestaurants(), ((PassResturant) o).getFilter()));
                }
            }
        });
    }

    private void init() {
        RecyclerView.LayoutManager mPackageLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mPackageLayoutManager);
        // restaurants is assigned in onCreate, so that list is the one passed to the adapter here.
        adapterDashboard = new AdapterDashboardSearch(restaurants == null ? dashboardRestaurants : restaurants, true);
        recyclerView.setAdapter(adapterDashboard);

        // The grid is shown by default; an empty list swaps it for the empty text. INVISIBLE keeps
        // the grid's layout space.
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        if (restaurants != null && restaurants.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        if (dashboardRestaurants != null && dashboardRestaurants.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        // init() runs on every filter emission, and this check keeps the offsets from stacking on
        // each rebuild.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapterDashboard.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item of either type is opened by its id; an item of any other type is
                // ignored.
                if (adapterDashboard.getItem(position) instanceof Restaurant) {
                    getRestaurant(((Restaurant) adapterDashboard.getItem(position)).id);
                } else if (adapterDashboard.getItem(position) instanceof DashboardRestaurants) {
                    getRestaurant(((DashboardRestaurants) adapterDashboard.getItem(position)).id);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        });
    }

    /**
     * Runs on each emission of the stored filter. When none exists, a default with all four flags
     * off is saved first. The filtered results replace the list and the grid is rebuilt.
     */
    public void filter(List<Restaurant> restaurantss) {
        // Detaches the previous observer so that an older restaurant list cannot overwrite the
        // newer one when the filter changes.
        if (filterData != null) {
            filterData.removeObservers(ActivityDashboardShowAll.this);
        }
        filterData = mainViewModel.getfilter();
        filterData.observe(ActivityDashboardShowAll.this, new Observer<com.fenvonix.delivery.Service.Repository.Storage.Filter>() {
            @Override
            public void onChanged(com.fenvonix.delivery.Service.Repository.Storage.Filter filter) {
                if (filter == null) {
                    // The default object is used for the current emission as well as saved.
                    filter = new com.fenvonix.delivery.Service.Repository.Storage.Filter();
                    filter.setDailyDish(false);
                    filter.setDiscount(false);
                    filter.setFreeDelivery(false);
                    filter.setLoyalty(false);
                    mainViewModel.setfilter(filter);
                }
                // The list is refilled in place, so the same object stays referenced by this
                // activity.
                restaurants.clear();
                restaurants.addAll(Filter.getInstance().getFilteredRestaurants(restaurantss));
                init();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity after it is destroyed.
        disposable.dispose();
    }

    void getRestaurant(int id) {
        Utils.showProgress(ActivityDashboardShowAll.this);
        mainViewModel.GetRestaurants(id).observe(ActivityDashboardShowAll.this, new Observer<GetRestaurant>() {
            @Override
            public void onChanged(GetRestaurant getRestaurant) {
                Utils.hideProgress();
                // A response without a restaurant only hides the progress dialog. A null response
                // shows an error dialog whose button dismisses it.
                if (getRestaurant != null) {
                    if (getRestaurant.getRestaurant() != null) {
                        Intent intent = new Intent(ActivityDashboardShowAll.this, ActivityRestaurantScroll.class);
                        // The whole response is passed as JSON under the "restaurant" extra.
                        intent.putExtra("restaurant", new Gson().toJson(getRestaurant));
                        startActivity(intent);
                    }
                } else {
                    Utils.showMessage(ActivityDashboardShowAll.this, getString(R.string.error_default), "رخداد خطا", (dialogInterface, i) -> dialogInterface.dismiss());
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
