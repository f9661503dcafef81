/*
 * Lists restaurants for the saved district in a vertical list with an empty-state view, search
 * filtering and a button that opens the filter screen. init builds a new adapter, attaches the
 * click handler and starts loading page 1 in the background. It also shows a tutorial dialog on
 * the first visit only. The server response is applied on the UI thread, where page 1 replaces the
 * list and a failed first page offers a retry. Returning from the filter screen with RESULT_OK
 * runs init again, which reloads the list.
 */
package com.fenvonix.delivery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityFilterRedesign_;
import com.fenvonix.delivery.activity.ActivityRestaurantScroll_;
import com.fenvonix.delivery.adapter.AdapterRestaurantsRefactorRecycled;
import com.fenvonix.delivery.dialog.DialogTutorialFragmentRestaurants_;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;
import com.fenvonix.delivery.widget.SearchViewCustomization;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_restaurants)
public class FragmentRestaurantsRefactor extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Request code for the filter screen, matched by onResultFilter.
     */
    public static final int FILTER = 1;

    @ViewById
    View empty;
    @ViewById
    RecyclerView list;

    AdapterRestaurantsRefactorRecycled adapter;
    private Filter.FilterAdapterRecycled filter;

    private SearchView mSearchView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @AfterViews
    public void init() {
        // The progress dialog stays up until onGetRestaurants hides it, whether the load succeeds
        // or fails.
        Utils.showProgress(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter on each run means a reload after filtering starts from an empty list.
        adapter = new AdapterRestaurantsRefactorRecycled(true);
        filter = new Filter.FilterAdapterRecycled(adapter);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), list, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ActivityRestaurantScroll_.intent(getActivity()).restaurant(adapter.getItemByPosition(position)).start();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        getRestaurants(1);

        // The setting is cleared before the dialog is shown, so the tutorial appears at most once
        // even if showing it fails.
        if (Settings.getFirstStartFragmentRestaurantsRefactor()) {
            Settings.setFirstStartFragmentRestaurantsRefactor(false);
            DialogTutorialFragmentRestaurants_.builder().build().show(getActivity().getSupportFragmentManager(), "DialogTutorialFragmentRestaurants");
        }
    }

    /**
     * Runs off the UI thread, and unlike the map screen it sends the page number with the request.
     */
    @Background
    public void getRestaurants(int page) {
        List<Restaurant> results = RequestManager.getInstance().getRestaurants(Settings.getDistrict(), page);
        onGetRestaurants(results, page);
    }

    /**
     * Skipped when the view is destroyed before the response arrives, so empty and list are never
     * touched after onDestroyView.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetRestaurants(List<Restaurant> results, int page) {
        Utils.hideProgress();
        if (results != null) {
            // Page 1 replaces the contents, while other pages go through setRestaurants without a
            // clear. Example: page 1 with zero results clears the adapter, so getItemCount is 0
            // and the empty view is shown.
            if (page == 1)
                adapter.clear();
            adapter.setRestaurants(results);
            empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            // Only a failed first page offers a retry, and the retry repeats the same page.
            if (page == 1)
                Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                    Utils.showProgress(getActivity());
                    getRestaurants(page);
                });
        }
    }

    @Click
    void filter() {
        ActivityFilterRedesign_.intent(this).startForResult(FILTER);
    }

    @OnActivityResult(FILTER)
    void onResultFilter(int result) {
        if (result == Activity.RESULT_OK) {
            init();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_main, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchViewCustomization.customizationDefault(getActivity(), mSearchView);
        mSearchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(View.TEXT_DIRECTION_RTL);
        mSearchView.setOnQueryTextListener(null);
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (filter != null) {
            final List<Restaurant> filteredModelList = filter.performFiltering(newText);
            filter.publishResults(newText, filteredModelList);
            // The empty view follows the filtered count, so a search with no match shows it even
            // when restaurants are loaded.
            empty.setVisibility(filter.getFilteredCount() > 0 ? View.GONE : View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onStop() {
        // Collapses the search view when the fragment stops.
        mSearchView.setIconified(true);
        super.onStop();
    }
}
