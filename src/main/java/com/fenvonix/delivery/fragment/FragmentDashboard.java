/*
 * Shows a greeting, the current district and a horizontal list of featured restaurants loaded for
 * that district. Each network call follows one pattern: show progress, run the request in a
 * @Background method, then pass the result to a @UiThread handler. That handler hides progress and
 * then shows the data, an alert for a non-zero error code, or a retry dialog when the result is
 * null. The handlers are skipped if the view has been destroyed by the time they run. Search,
 * show-all, the map screen and the address dialog either reload through these loaders or open
 * other screens.
 */
package com.fenvonix.delivery.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityDashboardShowAll_;
import com.fenvonix.delivery.activity.ActivityMainRefactor_;
import com.fenvonix.delivery.activity.ActivityMapMyLocation_;
import com.fenvonix.delivery.activity.ActivityRestaurantScroll_;
import com.fenvonix.delivery.adapter.AdapterDashboard;
import com.fenvonix.delivery.dialog.DialogChooseOrAddNewAddress;
import com.fenvonix.delivery.dialog.DialogChooseOrAddNewAddress_;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.User;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DashboardRestaurants;
import com.fenvonix.delivery.server.model.GetDashboardRestaurants;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dashboard)
public class FragmentDashboard extends Fragment {

    /**
     * These fields are bound by id in FragmentDashboard_.onViewChanged before init runs, and are
     * set back to null in its onDestroyView.
     */
    @ViewById
    RecyclerView list;

    @ViewById
    TextView name_label, myPosition;

    @ViewById
    Button show_all;

    @ViewById
    View bottomDashboard, containerSearch;

    @ViewById
    EditText searchText;

    @ViewById
    ImageButton searchIcon;

    /**
     * A fresh adapter replaces this one on each non-empty dashboard response. The item click
     * listener reads this field, so it uses the most recent adapter.
     */
    AdapterDashboard adapter;

    /**
     * init is also rerun from updateFragment after the map screen returns OK. Each step therefore
     * resets its state: labels, layout manager and adapter, followed by a new dashboard load.
     */
    @AfterViews
    void init() {
        // Paired with the hideProgress call at the start of onGetDashboardRestaurants.
        Utils.showProgress(getActivity());
        myPosition.setText(Settings.getDistrictName());
        User user = Settings.getUser();
        // The greeting is set only when a stored user has a first name; otherwise the layout's own
        // text stays.
        if(user != null && user.first_name != null) {
            name_label.setText(getString(R.string.hello, user.first_name));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        // The load runs on a background thread, so its result arrives after the placeholder
        // adapter below is attached. The handler then swaps in its own adapter.
        getDashboardRestaurants(Settings.getDistrict());
        adapter = new AdapterDashboard(getActivity(), new ArrayList<>());
        list.setAdapter(adapter);
        // Search fetches the district's whole restaurant list and filters it on the device. The
        // typed text is never sent with the request.
        searchIcon.setOnClickListener(v -> {
            Utils.showProgress(getActivity());
            getRestaurants(searchText.getText().toString());
        });
    }

    /**
     * Fetches restaurants for the district stored in Settings, passing 1 as the second argument.
     * The query is forwarded untouched to the UI-thread handler.
     */
    @Background
    public void getRestaurants(String query) {
        List<Restaurant> list = RequestManager.getInstance().getRestaurants(Settings.getDistrict(), 1);
        onGetRestaurants(list, query);
    }

    /**
     * A null list counts as a network failure. The retry shows progress again and repeats the
     * search with the same query.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetRestaurants(List<Restaurant> list, String query){
        Utils.hideProgress();
        if(list != null) {
            // An empty query opens the full list. Any other query sends the list through
            // Filter.getSortList first.
            ActivityDashboardShowAll_.intent(getActivity())
                    .restaurants(TextUtils.isEmpty(query) ? new ArrayList<>(list) : (ArrayList<Restaurant>) Filter.getSortList(list, query))
                    .start();
        }
        else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                Utils.showProgress(getActivity());
                getRestaurants(query);
            });
        }
    }



    /**
     * Requires the host activity to be ActivityMainRefactor_; any other host makes the cast throw
     * ClassCastException.
     */
    @Click
    void show_all() {
        ((ActivityMainRefactor_)getActivity()).showContentWithoutDelay(FragmentRestaurantsRefactor_.builder().build());
    }

    /**
     * Makes the same fetch as the search variant but does no filtering, so its handler opens the
     * full list.
     */
    @Background
    public void getRestaurants() {
        List<Restaurant> list = RequestManager.getInstance().getRestaurants(Settings.getDistrict(), 1);
        onGetRestaurants(list);
    }

    /**
     * Unlike the search handler, this one builds the intent from the fragment rather than its
     * activity. A null list offers a retry of this same call.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetRestaurants(List<Restaurant> list){
        Utils.hideProgress();
        if(list != null) {
            ActivityDashboardShowAll_.intent(this).restaurants(new ArrayList<>(list)).start();
        }
        else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                Utils.showProgress(getActivity());
                getRestaurants();
            });
        }
    }

    /**
     * Must equal the case 1 in FragmentDashboard_.onActivityResult, which routes that code to
     * updateFragment.
     */
    private final int REQUEST_CODE = 1;

    @Click
    void map() {
        // Opened for a result so that updateFragment can reload the dashboard when the map screen
        // finishes with RESULT_OK.
        ActivityMapMyLocation_.intent(this).showBackArrow(true).startForResult(REQUEST_CODE);
    }

    /**
     * Any other result code, such as a cancel, leaves the dashboard unchanged.
     */
    @OnActivityResult(REQUEST_CODE)
    void updateFragment(int result){
        if(result == Activity.RESULT_OK) {
            init();
        }
    }

    /**
     * Only the dialog's positive button triggers a refresh. updateDistrict then rereads the
     * district name and id from Settings.
     */
    @Click
    void address() {
        DialogChooseOrAddNewAddress address = DialogChooseOrAddNewAddress_.builder().onlyRestaurant(false).build();
        address.setListener((dialog, which) -> {
            if(which ==  DialogInterface.BUTTON_POSITIVE)
                updateDistrict();
        });
        address.show(getChildFragmentManager(), DialogChooseOrAddNewAddress.class.getSimpleName());
    }

    /**
     * Refreshes only the district label and the dashboard list; unlike init, it leaves the
     * greeting and layout manager alone.
     */
    private void updateDistrict(){
        myPosition.setText(Settings.getDistrictName());
        Utils.showProgress(getActivity());
        getDashboardRestaurants(Settings.getDistrict());
    }

    /**
     * The district arrives as a parameter, but the retry in the handler rereads
     * Settings.getDistrict() at the moment of retry.
     */
    @Background
    public void getDashboardRestaurants(int district){
        BaseResponse response = RequestManager.getInstance().getDashboardRestaurants(district);
        onGetDashboardRestaurants(response);
    }

    /**
     * There are three outcomes. A null response shows a retry dialog, and a non-zero error shows
     * an alert with Utils.getError's text. Error 0 is read as GetDashboardRestaurants, and a null
     * restaurant list then changes nothing.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetDashboardRestaurants(BaseResponse response) {
        Utils.hideProgress();
        if(response != null) {
            if (response.error == 0) {
                List<DashboardRestaurants> restaurants = ((GetDashboardRestaurants) response).restaurants;
                if (restaurants != null) {
                    // An empty list hides the bottom section. show_all is made visible only on the
                    // non-empty path below.
                    if (restaurants.isEmpty()) {
                        bottomDashboard.setVisibility(View.GONE);
                    }
                    else {
                        // The fresh adapter starts from an empty list, so the items shown come
                        // only from this response.
                        adapter = new AdapterDashboard(getActivity(), new ArrayList<>());
                        list.setAdapter(adapter);
                        adapter.add(restaurants);
                        bottomDashboard.setVisibility(View.VISIBLE);
                        show_all.setVisibility(View.VISIBLE);
                        adapter.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A tap fetches that restaurant's details by id before its screen
                                // opens.
                                Utils.showProgress(getActivity());
                                getRestaurant(adapter.getItem(position).id);
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        });
                    }
                }
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        }
        else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                Utils.showProgress(getActivity());
                getDashboardRestaurants(Settings.getDistrict());
            });
        }
    }

    /**
     * Fetches one restaurant by id off the main thread after an item tap.
     */
    @Background
    void getRestaurant(int id){
        GetRestaurant response = RequestManager.getInstance().getRestaurant(id);
        onGetRestaurant(response);
    }

    /**
     * Here the retry dialog's button only dismisses it and does not repeat the request. A response
     * whose restaurant is null opens nothing.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetRestaurant(GetRestaurant response){
        Utils.hideProgress();
        if(response == null) {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            if(response.restaurant != null) {
                ActivityRestaurantScroll_.intent(getActivity()).restaurant(response.restaurant).start();
            }
        }
    }

}
