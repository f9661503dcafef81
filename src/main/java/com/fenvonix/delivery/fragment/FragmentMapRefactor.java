/*
 * Shows restaurants near the delivery point in two linked ways: a horizontal list of cards and a
 * map with one pin per restaurant. A horizontal strip of filter labels sits above them and opens
 * the filter screen. init builds fresh adapters, attaches the list listeners once and waits for
 * the map. It then handles the location permission and either asks the user to pick a position or
 * loads restaurants in the background. Results come back on the UI thread, fill the adapter and
 * become pins stored in a marker-to-restaurant map, so a pin tap scrolls the list and a settled
 * scroll moves the camera. Typing in the search view filters the adapter and redraws the pins.
 */
package com.fenvonix.delivery.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityFilterRedesign_;
import com.fenvonix.delivery.activity.ActivityMapMyLocation_;
import com.fenvonix.delivery.activity.ActivityRestaurantScroll_;
import com.fenvonix.delivery.adapter.AdapterRestaurantsRefactorRecycled;
import com.fenvonix.delivery.adapter.AdapterTopListFragmentMap;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;
import com.fenvonix.delivery.widget.SearchViewCustomization;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_map_refactor)
public class FragmentMapRefactor extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Request code for the filter screen; a RESULT_OK reply rebuilds the whole screen through
     * init.
     */
    public static final int FILTER = 1;
    /**
     * Request code for the position-picking screen, opened when no location can be found; a
     * RESULT_OK reply reruns init so the location lookup is tried again.
     */
    public static final int REQUEST_ADD_POSITION = 2;

    @ViewById
    RecyclerView list, topList;
    private AdapterRestaurantsRefactorRecycled adapter;
    private AdapterTopListFragmentMap adapterTopList;
    private Filter.FilterAdapterRecycled filter;

    private SearchView mSearchView;
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    // The list whose touch and scroll listeners were added by init, so a second init keeps one set.
    private RecyclerView listenersAttachedTo;

    /**
     * The first onQueryTextChange call after creation only filters the adapter; every later call
     * also rebuilds the map pins.
     */
    private boolean firstStartIgnoreInitMapInQueryCHangeListener = true;

    /**
     * Set by the first zoomToUser that actually moves the camera and never cleared here, so the
     * map follows the user's position once per fragment instance and later position broadcasts do
     * nothing.
     */
    boolean myLocationChanged = false;

    /**
     * Links each pin to its restaurant so a pin tap can find the matching list position; initMap
     * empties and refills it every time the pins are redrawn.
     */
    Map<Marker, Restaurant> restaurants = new LinkedHashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search view never appears.
        setHasOptionsMenu(true);
    }


    /**
     * Runs when views are bound, and again after the filter or position screens return RESULT_OK;
     * each run replaces both adapters and the filter, so earlier list contents are dropped.
     */
    @AfterViews
    void init() {
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AdapterRestaurantsRefactorRecycled();
        // The strip shows the current filter settings as text, and a tap on any of its items opens
        // the same filter screen.
        adapterTopList = new AdapterTopListFragmentMap(Filter.getInstance().getFilterStringArray(getActivity()));
        filter = new Filter.FilterAdapterRecycled(adapter);
        topList.setAdapter(adapterTopList);
        list.setAdapter(adapter);

        if (listenersAttachedTo != list) {
        topList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), topList, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ActivityFilterRedesign_.intent(FragmentMapRefactor.this).startForResult(FILTER);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), list, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Restaurant r = adapter.getItemByPosition(position);
                        ActivityRestaurantScroll_.intent(getActivity()).restaurant(r).start();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acting only when scrolling settles keeps the camera from moving on every frame
                // of a fling. The last visible card is treated as the one in focus, the camera
                // centres on its first address, and smoothScrollToPosition brings that card fully
                // into view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    Restaurant restaurantDisplay = adapter.getItemByPosition(position);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(restaurantDisplay.addresses.get(0).lat, restaurantDisplay.addresses.get(0).lon))      // Sets the center of the map to the restaurant
                            .zoom(15)                   // Sets the zoom
                            .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    list.smoothScrollToPosition(position);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        listenersAttachedTo = list;
        }

        // The map is a child fragment of this layout, so it is found through the child fragment
        // manager; getMapAsync delivers the GoogleMap later, which is why all work with mMap waits
        // inside this callback.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;
            // From API 23 location access is granted at run time; when it is missing, request code
            // 1 is used and onRequestPermissionsResult turns on the my-location layer after a
            // grant. Older versions hold the permission from install.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Utils.canAccessLocation(getActivity())) {
                    requestPermissions(Utils.LOCATION_PERMS, 1);
                } else {
                    mMap.setMyLocationEnabled(true);
                    zoomToUser(PositionManager.getInstance().getLocation(true));
                }
            } else {
                mMap.setMyLocationEnabled(true);
                zoomToUser(PositionManager.getInstance().getLocation(true));
            }

            // With no location from any source the user is sent to pick one; otherwise the load
            // starts and the progress dialog stays up until onGetRestaurants hides it.
            if (getLocation() == null) {
                ActivityMapMyLocation_.intent(this).showBackArrow(true).startForResult(REQUEST_ADD_POSITION);
            } else {
                Utils.showProgress(getActivity());
                getRestaurants(1, getLocation());
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setCompassEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                // Returning false keeps the map's default pin-tap behaviour while the list jumps
                // to the matching card.
                mMap.setOnMarkerClickListener(marker -> {
                   list.scrollToPosition(adapter.getPositionByItem(restaurants.get(marker)));
                    return false;
                });
            }
        });
    }

    /**
     * Picks the search centre in this order: the primary delivery address's coordinates string as
     * parsed by Address.getLatLng, then that address's lat and lon when both are nonzero, then the
     * current position from PositionManager, then the last saved location. Example: an address
     * with unparseable coordinates and lat 0 fails both address steps, so the device position is
     * used; the result is null only when every source is empty.
     */
    private Location getLocation() {
        Location pick = null;
        if (Settings.getPrimaryDeliveryAddress() != null) {
            if (Address.getLatLng(Settings.getPrimaryDeliveryAddress().coordinates) != null) {
                pick = new Location("GPS");
                pick.setLongitude(Address.getLatLng(Settings.getPrimaryDeliveryAddress().coordinates).longitude);
                pick.setLatitude(Address.getLatLng(Settings.getPrimaryDeliveryAddress().coordinates).latitude);
            } else if (Settings.getPrimaryDeliveryAddress().lat != 0 && Settings.getPrimaryDeliveryAddress().lon != 0) {
                pick = new Location("GPS");
                pick.setLongitude(Settings.getPrimaryDeliveryAddress().lon);
                pick.setLatitude(Settings.getPrimaryDeliveryAddress().lat);
            }
        }
        if(pick == null) {
            pick = PositionManager.getInstance().getLocation(true);
        }
        return pick == null ? Settings.getLastLocation() : pick;
    }

    /**
     * Runs off the UI thread. page is not sent with this request; it only tells onGetRestaurants
     * whether to offer a retry.
     */
    @Background
    public void getRestaurants(int page, Location location) {
        List<Restaurant> restaurants = RequestManager.getInstance().getAllRestaurants(Settings.getDistrict(), location);
        onGetRestaurants(restaurants, page);
    }

    /**
     * Back on the UI thread, only open restaurants whose first address has nonzero lat and lon are
     * listed and pinned, so a closed place or one without an address never shows. Items are
     * appended without clearing the adapter; it starts empty because init creates a new one before
     * each load.
     */
    @UiThread
    void onGetRestaurants(List<Restaurant> results, int page) {
        Utils.hideProgress();
        if (results != null) {
            List<Restaurant> initMap = new ArrayList<>();
            for (Restaurant res : results) {
                if (res.addresses != null && res.is_open && !res.addresses.isEmpty() && res.addresses.get(0).lat != 0 && res.addresses.get(0).lon != 0) {
                    adapter.addItem(res);
                    initMap.add(res);
                }
            }
            initMap(initMap);
        } else {
            // A failed first load shows a retry dialog whose action reloads with a freshly
            // computed location; a failure on any other page shows nothing.
            if (page == 1)
                Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                    Utils.showProgress(getActivity());
                    getRestaurants(page, getLocation());
                });
        }
    }

    /**
     * Removes every pin from the map, then adds one pin per restaurant at its first address and
     * records it in the marker map; the parameter name hides the list field here.
     */
    void initMap(List<Restaurant> list) {
        mMap.clear();
        this.restaurants.clear();
        for (Restaurant r : list) {
            if (r.addresses != null) {
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(r.addresses.get(0).lat, r.addresses.get(0).lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin)));
                restaurants.put(marker, r);
            }
        }
    }

    /**
     * When the location or the map is still missing, it returns without setting the flag, so a
     * later broadcast or permission grant can still make the first zoom.
     */
    void zoomToUser(Location location) {
        if (!myLocationChanged && location != null && mMap != null) {
            myLocationChanged = true;
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                    .zoom(15)                   // Sets the zoom
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the request made in init, and the layer is turned on only when
        // the first permission in the result was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            mMap.setMyLocationEnabled(true);
            zoomToUser(PositionManager.getInstance().getLocation(true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Position-change broadcasts are received only while the fragment is resumed; an error
        // during registration or unregistration is printed rather than thrown.
        try {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(PositionManager.POSITION_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            // PositionManager is told to stop while the screen is paused.
            PositionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each position broadcast tries the one-time zoom, which does nothing once
            // myLocationChanged is set.
            zoomToUser(PositionManager.getInstance().getLocation());
        }
    };



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_main, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchViewCustomization.customizationDefault(getActivity(), mSearchView);
        // The search field is laid out and typed right to left.
        mSearchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(View.TEXT_DIRECTION_RTL);
        mSearchView.setOnQueryTextListener(null);
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering has already happened
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (filter != null) {
            final List<Restaurant> filteredModelList = filter.performFiltering(newText);
            filter.publishResults(newText, filteredModelList);
            // Pins are rebuilt from adapter.getAllItems after the filter result is published, so
            // the map is redrawn to match the list on every keystroke after the first.
            if (!firstStartIgnoreInitMapInQueryCHangeListener)
                initMap((List<Restaurant>) adapter.getAllItems());
            else
                firstStartIgnoreInitMapInQueryCHangeListener = false;
        }
        return false;
    }

    @Override
    public void onStop() {
        // The null check covers a stop that comes before the options menu was created.
        if (mSearchView != null)
            mSearchView.setIconified(true);
        super.onStop();
    }

    /**
     * A confirmed filter rebuilds the adapters and reloads restaurants through init; any other
     * result leaves the screen as it is.
     */
    @OnActivityResult(FILTER)
    void onResultFilter(int result) {
        if (result == Activity.RESULT_OK) {
            init();
        }
    }

    /**
     * A picked position is saved elsewhere, so rerunning init lets getLocation find it and start
     * the load.
     */
    @OnActivityResult(REQUEST_ADD_POSITION)
    void onResultAddPosition(int result) {
        if (result == Activity.RESULT_OK) {
            init();
        }
    }
}
