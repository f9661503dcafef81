/*
 * Shows nearby open restaurants both as pins on a map and as a horizontal card list, and keeps the
 * two in step. On init it observes the saved-address and local-address streams from
 * SigninViewModel; whichever one Pref.UseLocal selects sets the shared location and Neighborhood
 * fields and calls initmap. initmap waits for the map, handles the location permission, and then
 * either sends the user to pick a position (when no location is known) or builds the list and
 * fetches restaurants through MainViewModel. Fetched restaurants fill the adapter and become
 * markers, so tapping a marker scrolls the list and scrolling the list moves the camera. Search
 * text filters the adapter and redraws the markers from the remaining items.
 */
package com.fenvonix.delivery.View.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.View.Activity.ActivityMapMyLocation;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.View.Adapter.AdapterRestaurantsRefactorRecycled;
import com.fenvonix.delivery.View.Adapter.AdapterTopListFragmentMap;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Widget.SearchViewCustomization;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.wrapper.MaptexBitmapDescriptorFactory;
import ir.zallenex.sdk_map.wrapper.MaptexCameraPosition;
import ir.zallenex.sdk_map.wrapper.MaptexCameraUpdate;
import ir.zallenex.sdk_map.wrapper.MaptexCameraUpdateFactory;
import ir.zallenex.sdk_map.wrapper.MaptexLatLngBounds;
import ir.zallenex.sdk_map.wrapper.MaptexMap;
import ir.zallenex.sdk_map.wrapper.MaptexMarker;
import ir.zallenex.sdk_map.wrapper.MaptexMarkerOptions;
import ir.zallenex.sdk_map.wrapper.OnMaptexReadyCallback;
import ir.zallenex.sdk_map.wrapper.SupportMaptexFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentMapRefactor extends BaseFragment implements SearchView.OnQueryTextListener {

    /**
     * Request codes handled in onActivityResult; on RESULT_OK both rerun init.
     */
    public static final int FILTER = 1;
    public static final int REQUEST_ADD_POSITION = 2;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topList)
    RecyclerView topList;
    @BindView(R.id.no_connection)
    FrameLayout noconnection;
    @BindView(R.id.retry_layout)
    LinearLayout retry;
    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;
    /**
     * Markers now on the map, rebuilt by initMap; MoveCamera fits the camera around exactly these.
     */
    ArrayList<MaptexMarker> markers;
    /**
     * Set once zoomToUser has animated to the user, so later calls, including broadcast position
     * updates, no longer move the camera.
     */
    boolean myLocationChanged = false;
    /**
     * Maps each marker to its restaurant; initMap fills it and the marker click listener uses it
     * to find the card position in the list.
     */
    Map<MaptexMarker, Restaurant> restaurants = new LinkedHashMap<>();
    /**
     * Position sent with the restaurant request; it stays null until an address observer or a
     * fallback finds a usable coordinate.
     */
    Location location = null;
    private SupportMaptexFragment mMapFragment;
    private MaptexMap mMap;
    private SearchView mSearchView;
    /**
     * Lets the first onQueryTextChange after the filter exists skip the marker redraw; later
     * changes redraw the markers from the filtered adapter items.
     */
    private boolean firstStartIgnoreInitMapInQueryCHangeListener = true;

    private AdapterRestaurantsRefactorRecycled adapter;
    private AdapterTopListFragmentMap adapterTopList;
    private Filter.FilterAdapterRecycled filter;

    /**
     * Neighborhood id sent with the restaurant request, taken from the active saved address or
     * from Pref in the fallback paths.
     */
    private int Neighborhood = 0;

    /**
     * Kept so getLocation can detach the previous streams before observing new ones, because init
     * runs again after an activity result.
     */
    private LiveData<List<AddressRecord>> addressLiveData;
    private LiveData<LocalAddress> localAddressLiveData;

    /**
     * Also called from onActivityResult; ViewModelProviders returns the same view model instances
     * for this fragment, and getLocation subscribes again.
     */
    @Override
    protected void init() {

        markers = new ArrayList<>();
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);

        // Needed before onCreateOptionsMenu is called, and that method creates mSearchView, which
        // getRestaurants resets.
        setHasOptionsMenu(true);

        getLocation();
    }

    private void getLocation() {

        // Removing the old observers stops repeated init calls from stacking callbacks that would
        // each call initmap.
        if (addressLiveData != null) addressLiveData.removeObservers(this);
        if (localAddressLiveData != null) localAddressLiveData.removeObservers(this);
        addressLiveData = signinViewModel.getaddress();
        localAddressLiveData = signinViewModel.getLocalAddress();
        addressLiveData.observe(this, new Observer<List<AddressRecord>>() {
            @Override
            public void onChanged(List<AddressRecord> addressRecords) {
                // When the local address is in use this observer does nothing, and the
                // local-address observer drives the map instead.
                if(Pref.getInstance().UseLocal()){return;}
                if(!Pref.getInstance().UseLocal()){
                    if (addressRecords != null) {

                        // Each active record overwrites location, so with several active records
                        // the last one in list order wins; coordinates are preferred, and lat/lon
                        // are used only when both are non-zero.
                        for(AddressRecord address:addressRecords){
                        if(address.getActive()){
                        if(address.getCoordinates()!=null) {
                            location = new Location("GPS");
                            location.setLongitude(Address.getLatLng(address.getCoordinates()).longitude);
                            location.setLatitude(Address.getLatLng(address.getCoordinates()).latitude);
                            Neighborhood = address.getNeighborhood();
                        }else{
                            if(address.getLat()!=0 && address.getLon()!=0){
                                location = new Location("GPS");
                                location.setLongitude(address.getLon());
                                location.setLatitude(address.getLat());
                                Neighborhood = address.getNeighborhood();
                            }
                        }
                        }

                    }
                
                    }
                }
                // Fallbacks in order: the current position from PositionManager, then the last
                // location stored in Pref; both take the neighborhood stored in Pref.
                if (location == null) {
                    location = PositionManager.getInstance().getLocation(true);
                    Neighborhood=Pref.getInstance().getNeighborhood();
                }
                if(location == null) {
                    Pref.getInstance();
                    if (Pref.getLastLocation() != null) {
                        Pref.getInstance();
                        location = Pref.getLastLocation();
                    }
                    Neighborhood=Pref.getInstance().getNeighborhood();
                }
                // Runs even when location is still null; initmap then opens ActivityMapMyLocation
                // so the user can pick one.
                initmap();
                if (location != null) {
                    Log.e("Location",location.getLatitude()+"--"+location.getLongitude() );
                }
            }
        });

        localAddressLiveData.observe(this, new Observer<LocalAddress>() {
            @Override
            public void onChanged(LocalAddress localAddress) {
                // Acts only when Pref selects the local address; its coordinates replace any
                // earlier location.
                if(Pref.getInstance().UseLocal()){
                    location = new Location("GPS");
                    location.setLatitude(localAddress.getLat());
                    location.setLongitude(localAddress.getLon());
                    Neighborhood=Pref.getInstance().getNeighborhood();
                    initmap();
                }

            }
        });

    }

    /**
     * The map arrives in an asynchronous callback, so mMap stays null until then, and everything
     * that uses mMap depends on this step.
     */
    private void initmap() {

        mMapFragment = (SupportMaptexFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMaptexAsync(new OnMaptexReadyCallback() {
            @Override
            public void onMaptexReady(MaptexMap map) {


                //set map
                mMap = map;

                // On API 23 and later the permission is requested at runtime; until it is granted
                // the my-location layer stays off and the camera zooms to the stored location
                // instead. onRequestPermissionsResult turns the layer on when permission is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Utils.canAccessLocation(getActivity())) {
                        //request permision
                        requestPermissions(Utils.LOCATION_PERMS, 1);

                        if (location != null) {
                            zoomToUser(location);
                        }
                    } else {
                        mMap.setMyLocationEnabled(true);
                        zoomToUser(PositionManager.getInstance().getLocation(true));
                    }
                } else {
                    mMap.setMyLocationEnabled(true);
                    zoomToUser(PositionManager.getInstance().getLocation(true));
                }

                // Without a location there is nothing to query, so the user picks one; a RESULT_OK
                // reply reruns init.
                if (location == null) {
                    Intent intent = new Intent(getActivity(), ActivityMapMyLocation.class);
                    intent.putExtra("showBackArrow",true);
                    startActivityForResult(intent, REQUEST_ADD_POSITION);
                } else {
                    initlist();
                    mMap.getUiSettings().setZoomControlsEnabled(false);
                    mMap.getUiSettings().setCompassEnabled(false);

                    mMap.getUiSettings().setMyLocationButtonEnabled(false);

                    // Tapping a pin scrolls the list to that restaurant's card; returning false
                    // keeps the map's default marker handling.
                    mMap.setOnMarkerClickListener(maptexMarker -> {

                        ///scroll list to marker
                        list.scrollToPosition(adapter.getPositionByItem(restaurants.get(maptexMarker)));
                        return false;
                    });

                }

            }
        });

    }

    /**
     * Creates a new adapter and filter on every call, so a repeat call drops the previous list
     * contents.
     */
    private void initlist() {
        list.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        topList.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        adapter = new AdapterRestaurantsRefactorRecycled(list);
        filter = new Filter.FilterAdapterRecycled(adapter);
        list.setAdapter(adapter);
        // Tapping a card opens the restaurant screen and passes the restaurant, wrapped in
        // GetRestaurant, as a JSON extra.
        adapter.setCallbackClickItem(restaurant -> {
            if (restaurant != null) {

                GetRestaurant   getRestaurant = new GetRestaurant();
                getRestaurant.setRestaurant(restaurant);
                Intent intent = new Intent(getActivity(), ActivityRestaurantScroll.class);
                intent.putExtra("restaurant", new Gson().toJson(getRestaurant));
                startActivity(intent);
            }
        });

        // Clearing first stops scroll listeners from piling up when initlist runs again.
        list.clearOnScrollListeners();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the camera flies to the first address of the last visible
                // card at zoom 15 and tilt 30, and the list is then scrolled smoothly to that
                // card.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    int position= ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    Restaurant restaurant = adapter.getItemByPosition(position);
                    if(restaurant!=null){
                        MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder().
                                target(new MaptexLatLng(restaurant.addresses.get(0).lat, restaurant.addresses.get(0).lon)).
                                zoom(15).
                                tilt(30).
                                build();
                        mMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));

                        list.smoothScrollToPosition(position);
                    }
                }
            }
        });

        getRestaurants(1, location);

    }



    /**
     * mSearchView must already exist, which means onCreateOptionsMenu has run, because the query
     * is reset before loading.
     */
    public void getRestaurants(int page, Location location) {

        mSearchView.setQuery("", false);

        // The first result hides the progress indicator, whatever that result is.
        Utils.showProgress(getActivity());
        mainViewModel.GetAllRestaurants(Neighborhood,location).observe(FragmentMapRefactor.this, new Observer<GetRestaurants>() {
            @Override
            public void onChanged(GetRestaurants getRestaurants) {

                Utils.hideProgress();
                if(getRestaurants!=null) {
                    // An error value of 0 means success. Only open restaurants whose first address
                    // has non-zero lat and lon are kept; for example, one with lat 0 is dropped,
                    // because the marker and camera code read addresses.get(0).
                    if (getRestaurants.error == 0) {
                        ArrayList<Restaurant> restaurants = new ArrayList<>();
                        for (Restaurant restaurant : getRestaurants.getRestaurants()) {
                            if(restaurant.addresses!=null&&restaurant.is_open&&!restaurant.addresses.isEmpty()) {
                                if ((restaurant.addresses.get(0).lat != 0 && restaurant.addresses.get(0).lon != 0)) {
                                    adapter.addItem(restaurant);
                                    restaurants.add(restaurant);
                                }
                            }
                        }

                        // The same filtered list that went into the adapter is drawn as markers.
                        initMap(restaurants);
                    } else {
                        // A non-zero error code shows the retry overlay; a null result shows only
                        // a generic error.
                        retry.setVisibility(View.VISIBLE);
                        noconnection.setVisibility(View.VISIBLE);

                        Utils.showError(getActivity(), Utils.getError(getRestaurants.error));
                    }
                }else{
                    Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                }
            }
        });

    }

    /**
     * Hides the overlay and starts again from the map-ready step.
     */
    @OnClick(R.id.retry_btn)
    public void retry() {
        retry.setVisibility(View.GONE);
        noconnection.setVisibility(View.GONE);

        initmap();
    }


    /**
     * Clears the map, the lookup and the marker list together, so the keys in restaurants always
     * match the markers on the map; search also calls this with the filtered items.
     */
    void initMap(List<Restaurant> restaurantList) {

        mMap.clear();
        restaurants.clear();
        markers.clear();

        for (Restaurant restaurant : restaurantList) {
            if (restaurant.addresses != null) {
                MaptexMarker maptexMarker = mMap.addMarker(new MaptexMarkerOptions()
                        .position(new MaptexLatLng(restaurant.addresses.get(0).lat, restaurant.addresses.get(0).lon))
                        .icon(MaptexBitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin)));

                markers.add(maptexMarker);
                restaurants.put(maptexMarker, restaurant);
            }
        }

        MoveCamera();


    }

   /**
    * Fits the camera around all markers with 50 pixels of padding; with no markers the camera is
    * left as it is.
    */
   void MoveCamera(){

        if(markers.size()<=0){
            return;
        }

        MaptexLatLngBounds.Builder builder = new MaptexLatLngBounds.Builder();

        for (MaptexMarker marker : markers) {
            builder.include(marker.getPosition());
        }

        MaptexLatLngBounds bounds = builder.build();

        MaptexCameraUpdate cu = MaptexCameraUpdateFactory.newLatLngBounds(bounds, 50);


        mMap.animateCamera(cu);
    }

    /**
     * Moves the camera at most once per fragment instance because of myLocationChanged, and only
     * after the map is ready and a location exists.
     */
    void zoomToUser(Location location) {
        if (!myLocationChanged && location != null && mMap != null) {
            myLocationChanged = true;
            MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder().
                    target(new MaptexLatLng(location.getLatitude(), location.getLongitude())).
                    zoom(15).
                    tilt(30).
                    build();
            mMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Request code 1 matches the requestPermissions call in initmap; only the first grant result
     * is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                mMap.setMyLocationEnabled(true);
                zoomToUser(PositionManager.getInstance().getLocation(true));
            }
        }
    }

    /**
     * Receives PositionManager.POSITION_CHANGED while the fragment is resumed; after the first
     * zoom these updates no longer move the camera.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            zoomToUser(PositionManager.getInstance().getLocation());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A registration failure is logged, not thrown; onPause mirrors this by unregistering and
        // stopping PositionManager.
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
            PositionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_main, menu);

        MenuItem mSearchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        SearchViewCustomization.customizationDefault(getActivity(), mSearchView);

        mSearchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(View.TEXT_DIRECTION_RTL);
        // Clearing the listener before setting it again leaves this fragment as the only query
        // listener.
        mSearchView.setOnQueryTextListener(null);
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_refactor;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (filter != null) {

            // Filters the adapter in place, then redraws the markers from the adapter's remaining
            // items so the map shows only matches.
            filter.publishResults(newText, filter.performFiltering(newText));


            if(!firstStartIgnoreInitMapInQueryCHangeListener)
                initMap((List) adapter.getAllItems());
            else
                firstStartIgnoreInitMapInQueryCHangeListener = false;
        }

        return false;
    }

    @Override
    public void onStop() {
        // Collapses the search view when leaving, once the menu has made it.
        if (mSearchView != null) mSearchView.setIconified(true);

        super.onStop();
    }

    /**
     * Both request codes rerun init on RESULT_OK, which reads the location again and reloads the
     * map; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ADD_POSITION: {
                if (resultCode == Activity.RESULT_OK) {
                    init();
                }
            }
            break;

            case FILTER: {

                if (resultCode == Activity.RESULT_OK) {

                    init();
                }


            }
            break;
        }
    }

}
