/*
 * Lets the user pick a delivery point by panning a Google map under a fixed centre pin, then saves
 * that point and its district as the current address. When the camera stops, the centre coordinate
 * goes to the view model's district lookup; a non-empty region list switches the pin and banner to
 * the "with delivery" state and records currentRegion, which the OK button turns into an Address
 * stored in Pref. A GoogleApiClient drives a location-settings check and Places autocomplete in
 * the toolbar search view, whose queries are prefixed by the city picked in a spinner filled from
 * the city list. Device position, from PositionManager broadcasts or the fused provider, moves the
 * camera only once.
 */
package com.fenvonix.delivery.View.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.GetCityNames;
import com.fenvonix.delivery.Service.Model.Region;
import com.fenvonix.delivery.View.Adapter.ArrayAdapterSpinner;
import com.fenvonix.delivery.View.Dialog.DialogShowAll;
import com.fenvonix.delivery.View.Dialog.DialogTutorialActivityMyMapLocation;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ActivityMapMyLocation extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    /**
     * Corners of the box that populateAdapter passes as autocomplete bounds; the builder includes
     * both points, so their order does not matter.
     */
    private final static LatLng NORTRH_EAST = new LatLng(35.852161, 51.58121);
    private final static LatLng SOUTH_WEST = new LatLng(35.581262, 51.084494);

    @BindView(R.id.location_pin)
    ImageView location_pin;
    @BindView(R.id.textRegion)
    TextView textRegion;
    @BindView(R.id.regionWithDelivery)
    View regionWithDelivery;
    @BindView(R.id.regionWithoutDelivery)
    View regionWithoutDelivery;
    /**
     * Fallback camera target used only when the fused provider's last-location task fails; its
     * coordinates are set in onCreate.
     */
    Location defulttLocation;

    /**
     * Last result of the fused last-location request; a null result leaves the camera where it is.
     */
    Location mLastKnownLocation;
    /**
     * Written only inside loadAddress, where it also drives the visibility of ok and no_region;
     * clickContinue reads currentRegion instead.
     */
    Region region;
    // Variables
    boolean myLocationChanged = false;

    // Constants
    int REQUEST_CHECK_SETTINGS = 100;

    // Settings
    protected LocationRequest locationRequest;
    /**
     * Comes from the "showBackArrow" extra, default false. When true the toolbar shows an up
     * arrow, back presses can leave, and clickContinue returns RESULT_OK to the caller instead of
     * starting MainActivity; when false, back presses are ignored.
     */
    boolean showBackArrow = false;
    /**
     * Stays null until the getMapAsync callback runs; myLocation checks for this, while
     * loadRegion, moveCamera, clickContinue and onRequestPermissionsResult dereference it
     * directly.
     */
    private GoogleMap mMap;
    MainViewModel mainViewModel;

    @BindView(R.id.no_region)
    TextView no_region;
    @BindView(R.id.ok)
    View ok;
    @BindView(R.id.text)
    TextView text;

    /**
     * Passed to getFullText so each suggestion row's matched parts render in the normal typeface.
     */
    private static final CharacterStyle STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);

    private SearchView mSearchView;
    private AutoCompleteTextView mSearchTextView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Kept so the next keystroke can cancel an autocomplete request that has not yet delivered,
     * which stops older results from overwriting newer ones.
     */
    private PendingResult<AutocompletePredictionBuffer> mSearchResults;
    /**
     * Kept so a second suggestion click cancels the place-details request of the first one.
     */
    private PendingResult<PlaceBuffer> mPlaceIdResults;
    /**
     * Buffer behind the predictions in mPredictionList; it is released when the next result set
     * arrives and in onDestroy.
     */
    private AutocompletePredictionBuffer mPredictionBuffer;
    private SimpleCursorAdapter mAdapter;
    /**
     * Tells onQueryTextChange to skip one change. Code that sets the search text itself clears the
     * flag first, and the listener sets it back to true on the skipped call, so only typing
     * reaches populateAdapter.
     */
    private boolean mHandleSearchChange = true;
    /**
     * Filled in the same order as the cursor rows, so the suggestion index in onSuggestionClick
     * selects the matching prediction.
     */
    private List<AutocompletePrediction> mPredictionList = new ArrayList<>();
    /**
     * Created in onCreateOptionsMenu; its selected city name prefixes every autocomplete query,
     * and its last entry opens the show-all dialog.
     */
    Spinner spinner;
    /**
     * Registered in onResume and unregistered in onPause, so it handles
     * PositionManager.POSITION_CHANGED only while the screen is in front; zoomToUser then moves
     * the camera only if it has not done so before.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("LocationChanged", PositionManager.getInstance().getLocation().getLatitude() + "--" + PositionManager.getInstance().getLocation().getLongitude());
            zoomToUser(PositionManager.getInstance().getLocation());
        }
    };
    /**
     * Set by each getRegion result that has at least one region and read by clickContinue; results
     * without a region leave it unchanged.
     */
    private Region currentRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_my_location);
        ButterKnife.bind(this);

        // Extras are optional; without them showBackArrow keeps its false default.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            showBackArrow = extras.getBoolean("showBackArrow", false);
        }
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        // Fallback location for getDeviceLocation when the fused provider task fails.
        defulttLocation = new Location("defult location");
        defulttLocation.setLatitude(35.6967326);
        defulttLocation.setLongitude(51.2093924);
        mLastKnownLocation = null;
        Utils.isGooglePlayServicesAvailable(this);


        FragmentManager myFragmentManager = getSupportFragmentManager();
        // Guard before the map fragment lookup; the rest of onCreate, including the API client and
        // toolbar, runs only past it.
        if (myFragmentManager == null) return;

        SupportMapFragment mySupportMapFragment
                = (SupportMapFragment) myFragmentManager.findFragmentById(R.id.map);
        // All map setup waits for this callback, because mMap is first assigned inside it.
        mySupportMapFragment.getMapAsync(mMap ->
        {

            // The tutorial shows only on the first visit; the flag is cleared before showing, so a
            // failed show is not retried on later visits.
            if (Pref.getInstance().getFirstStartActivityMapMyLocation()) {
                Pref.getInstance().setFirstStartActivityMapMyLocation(false);
                try {
                    new DialogTutorialActivityMyMapLocation().show(myFragmentManager, "DialogTutorialActivityMyMapLocation");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            this.mMap = mMap;

            if (Utils.canAccessLocation(this)) {
                // Reached when Utils reports location access but neither fine nor coarse
                // permission is granted; the return exits the whole callback, so the UI settings
                // and camera listeners below are not applied.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                this.mMap.setMyLocationEnabled(false);
                this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }


            this.mMap.getUiSettings().setZoomControlsEnabled(false);
            this.mMap.getUiSettings().setCompassEnabled(false);
            this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Any camera move start flips the screen to the no-delivery state; the idle listener
            // then looks up the new centre, so a region only appears after the camera settles.
            this.mMap.setOnCameraMoveStartedListener(i -> {
                showRegionWithoutDelivery();

            });
            mMap.setOnCameraIdleListener(this::loadRegion);


            if (Utils.canAccessLocation(this)) {
                this.mMap.setMyLocationEnabled(false);
                this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
            // The location may still be null here; zoomToUser then asks the fused provider
            // instead, if both permissions are granted.
            zoomToUser(PositionManager.getInstance().getLocation());

            // Request code 2 is the one onRequestPermissionsResult checks before zooming.
            if (Build.VERSION.SDK_INT >= 23 && !Utils.canAccessLocation(this)) {
                requestPermissions(Utils.LOCATION_PERMS, 2);
            }

        });


        // This client serves the location-settings check in onConnected and the Places
        // autocomplete and details calls; it connects here and disconnects in onDestroy.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();

        // Settings
        locationRequest = LocationRequest.create();
        // Intervals are in milliseconds: 30 s normally, 5 s at the fastest. The request is used to
        // build the settings check in onConnected.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);

        setSupportActionBar(toolbar);
        // The up arrow is shown only for the result-returning mode; onOptionsItemSelected routes
        // it to onBackPressed.
        if (showBackArrow) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");


        // Binds the "place" column of the cursors built in populateAdapter to text1; the adapter
        // starts without a cursor.
        String[] from = new String[]{"place"};
        int[] to = new int[]{android.R.id.text1};
        mAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

    }

    /**
     * The visibility check makes repeated camera-move events cheap: only the first one after a
     * region was shown resets the pin, banner and text. It does not clear currentRegion.
     */
    void showRegionWithoutDelivery() {
        if (regionWithoutDelivery.getVisibility() != View.VISIBLE) {
            regionWithoutDelivery.setVisibility(View.VISIBLE);
            regionWithDelivery.setVisibility(View.GONE);
            location_pin.setImageResource(R.drawable.ic_auto_my_place);
            textRegion.setText("");
        }
    }

    @OnClick(R.id.toolbar)
    public void toolbar() {
        // Tapping the toolbar expands the search view, which exists only after onCreateOptionsMenu
        // has run.
        mSearchView.setIconified(false);
    }


    /**
     * Waits 600 ms after the camera goes idle, then reads the centre at that moment, shows
     * progress and calls getRegion. Each idle event posts its own runnable; earlier ones are not
     * cancelled, so quick pans can queue several lookups.
     */
    void loadRegion() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = mMap.getCameraPosition().target;
                Utils.showProgress(ActivityMapMyLocation.this);
                getRegion(latLng);
            }
        }, 600);


    }

    private void getRegion(LatLng latLng) {
        // Observes the LiveData that getDistricts returns, bound to this activity's lifecycle, and
        // updates the views when a result arrives.
        mainViewModel.getDistricts(latLng.latitude, latLng.longitude).observe(this, new Observer<DistrictByLocation>() {
            @Override
            public void onChanged(@Nullable DistrictByLocation districtByLocation) {
                // Progress is hidden for every outcome, including a null result, which leaves the
                // views unchanged.
                Utils.hideProgress();


                if (districtByLocation != null) {
                    if (districtByLocation.error == 0) {

                        if (districtByLocation.getRegion() != null) {
                            if (!districtByLocation.getRegion().isEmpty()) {
                                // Only the first region in the list is shown and kept; more
                                // matches are ignored.
                                Region region = districtByLocation.getRegion().get(0);
                                regionWithoutDelivery.setVisibility(View.GONE);
                                regionWithDelivery.setVisibility(View.VISIBLE);
                                location_pin.setImageResource(R.drawable.ic_my_place);
                                textRegion.setText(region.getName());
                                currentRegion = region;

                            } else {
                                showRegionWithoutDelivery();
                            }


                        } else {
                            showRegionWithoutDelivery();

                        }

                    } else {
                        // A non-zero error code shows an alert and leaves the pin and banner in
                        // whatever state they were in.
                        Utils.showAlert(ActivityMapMyLocation.this, Utils.getError(districtByLocation.error));

                    }

                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registered as a pair with the unregister in onPause; any exception here is only
            // logged.
            registerReceiver(broadcastReceiver, new IntentFilter(PositionManager.POSITION_CHANGED));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which the catch absorbs; if it throws, PositionManager.stop() is skipped for that
            // pause.
            unregisterReceiver(broadcastReceiver);
            PositionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the last autocomplete buffer so its data is not held after the screen closes.
        if (mPredictionBuffer != null) {
            mPredictionBuffer.release();
        }

        mGoogleApiClient.disconnect();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Once connected, checks whether the device's location settings satisfy the high-accuracy
     * request; setAlwaysShow asks for the settings dialog, and the result arrives in onResult
     * because this activity is the callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(this);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onResult(@NonNull Result result) {
        // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE take no action. RESOLUTION_REQUIRED launches the
        // system settings dialog with request code REQUEST_CHECK_SETTINGS (100); a failure to send
        // that intent is ignored.
        final Status status = result.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:

                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {

                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);


                } catch (IntentSender.SendIntentException e) {

                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                break;
        }
    }

    /**
     * A null location triggers an asynchronous fused lookup, but only if both location permissions
     * are granted; the lookup calls back into this method. A non-null location animates the camera
     * once, and only when the map exists. If mMap is still null the flag stays false, so a
     * broadcast arriving before the map is ready does not block the zoom from the map callback.
     */
    void zoomToUser(Location userLocation) {
        if (userLocation == null)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getDeviceLocation();
            }
        if (!myLocationChanged && userLocation != null) {
            if (mMap != null) {
                myLocationChanged = true;
                // Same zoom 15 and tilt 30 as moveCamera, so automatic and manual moves frame the
                // map alike.
                CameraPosition pos = new CameraPosition.Builder().target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude())).zoom(15).tilt(30).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos));

            }
        }


    }

    /**
     * Asks the fused provider for the last known location and feeds the outcome back into
     * zoomToUser. Because that path goes through zoomToUser, it still moves the camera at most
     * once.
     */
    private void getDeviceLocation() {
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();

                            // A successful task with a null location is ignored, so the camera
                            // stays put; only a failed task falls back to defulttLocation.
                            if (mLastKnownLocation != null)
                                zoomToUser(mLastKnownLocation);

                        } else {

                            zoomToUser(defulttLocation);

                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // getLastLocation throws SecurityException when location permission is missing; the
            // exception is only logged.
            Log.e("Exception: %s", e.getMessage());
        }
    }


    GoogleMap.OnCameraMoveListener onCameraMoveListener = new GoogleMap.OnCameraMoveListener() {
        @Override
        public void onCameraMove() {
            LatLng latLng = mMap.getCameraPosition().target;
            if (latLng != null) {

                loadAddress(latLng);

            }
        }
    };

    private void loadAddress(LatLng latLng) {


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainViewModel.getDistricts(latLng.latitude, latLng.longitude).observe(ActivityMapMyLocation.this, new Observer<DistrictByLocation>() {

                    @Override
                    public void onChanged(@Nullable DistrictByLocation districtByLocation) {

                        if (districtByLocation != null)
                            if (districtByLocation.error == 0) {
                                region = null;
                                text.setText("");
                                if (districtByLocation != null)
                                    if (districtByLocation.getRegion() != null && !districtByLocation.getRegion().isEmpty()) {
                                        text.setText(districtByLocation.getRegion().get(0).getName());
                                        region = districtByLocation.getRegion().get(0);

                                    }
                                ok.setVisibility(region != null ? View.VISIBLE : View.INVISIBLE);
                                no_region.setVisibility(region != null ? View.GONE : View.VISIBLE);
                            }

                    }
                });

            }
        }, 200);


    }

    /**
     * Builds the search UI: a right-to-left query field with the suggestions adapter, a city
     * spinner inserted into the search view, and the listeners that connect typing, suggestions
     * and place lookups. It then starts the city list request.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.map_location, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchTextView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
        // The text field is laid out right to left, with text direction taken from the first
        // strong character.
        mSearchTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchTextView.setTextDirection(TextView.TEXT_DIRECTION_FIRST_STRONG);

        mSearchView.setSuggestionsAdapter(mAdapter);
        mSearchView.findViewById(R.id.search_close_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Lowering the flag makes the clearing setText skip onQueryTextChange, so
                        // closing the search does not send an autocomplete query.
                        mHandleSearchChange = false;
                        mSearchTextView.setText("");
                        mSearchView.setIconified(true);
                    }
                });
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int i) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // Position i in the suggestion list equals row i of the cursor, which equals
                // element i of mPredictionList.
                final String placeId = mPredictionList.get(i).getPlaceId();

                if (mPlaceIdResults != null && !mPlaceIdResults.isCanceled()) {
                    mPlaceIdResults.cancel();
                }
                mPlaceIdResults = Places.GeoDataApi
                        .getPlaceById(mGoogleApiClient, placeId);
                mPlaceIdResults.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // Only the first place moves the camera; the buffer is released whether or
                        // not the lookup succeeded.
                        if (places.getStatus().isSuccess() && places.getCount() > 0) {
                            final Place myPlace = places.get(0);
                            moveCamera(myPlace.getLatLng());
                            hideKeyboard();

                        }
                        places.release();
                    }
                });

                // Each setText is preceded by lowering the flag, and each skipped change raises it
                // again, so neither the clear nor the "secondary, primary" text starts a new
                // query. The final assignment leaves the flag true for typing.
                mHandleSearchChange = false;
                mSearchTextView.setText("");
                mHandleSearchChange = false;
                mSearchTextView.setText(String.format("%s, %s", mPredictionList.get(i).getSecondaryText(null), mPredictionList.get(i).getPrimaryText(null)));
                mHandleSearchChange = true;


                return true;

            }
        });

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A lowered flag means the text was set by code: the change is skipped once and
                // the flag is restored.
                if (!mHandleSearchChange) {
                    mHandleSearchChange = true;
                } else {

                    mSearchView.setIconified(false);
                    // The selected city leads the query; for example, city "A" and typed "park"
                    // give the query "A, park".
                    newText = String.format("%s, %s", (String) spinner.getSelectedItem(), newText);
                    populateAdapter(newText);
                }
                return true;
            }


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses the search item and then re-expands the view; the query
                // itself is not sent anywhere on submit.
                searchItem.collapseActionView();
                mSearchView.setIconified(false);


                return true;
            }
        };
        mSearchView.setOnQueryTextListener(queryTextListener);

        // The spinner comes from its own layout and is inserted into the search view's internal
        // layout below, next to the query field.
        View view = LayoutInflater.from(this).inflate(R.layout.item_spinner, null, false);
        spinner = view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing city clears the query text; the flag is not lowered here, so the clear
                // goes through onQueryTextChange like typing does.
                mSearchTextView.setText("");
                // The last adapter entry is the "show all" item appended in getLocations; picking
                // it opens the dialog and resets the spinner to the first city.
                if (position == spinner.getAdapter().getCount() - 1) {
                    new DialogShowAll().show(getSupportFragmentManager(), "");
                    spinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        LinearLayout container;
        // Both branches walk the same child path (0, then 2, then 1) into appcompat's SearchView
        // hierarchy; only the insertion index differs, 0 above API 23 and 1 otherwise. Any change
        // to that internal layout breaks these casts.
        if (Build.VERSION.SDK_INT > 23)
            container = (LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) mSearchView.getChildAt(0)).getChildAt(2)).getChildAt(1));
        else
            container = (LinearLayout) ((LinearLayout) ((LinearLayout) mSearchView.getChildAt(0)).getChildAt(2)).getChildAt(1);

        container.addView(view, Build.VERSION.SDK_INT > 23 ? 0 : 1);
        // The progress indicator shown here is hidden when getLocations delivers a result.
        Utils.showProgress(this);
        getLocations();
        return true;
    }

    /**
     * Selects the spinner entry whose text equals the region name, and only for active regions; if
     * several entries match, the last one wins.
     */
    public void selectItemSpinner(Region region) {
        if (region.isIs_active()) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (spinner.getAdapter().getItem(i).equals(region.getName()))
                    spinner.setSelection(i);
            }
        }


    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void getLocations() {
        mainViewModel.GetCityNames().observe(this, new Observer<GetCityNames>() {
            @Override
            public void onChanged(@Nullable GetCityNames getCityNames) {
                // Progress is hidden for every outcome; a null result leaves the spinner without
                // an adapter.
                Utils.hideProgress();
                if (getCityNames != null) {

                    if (getCityNames.error == 0) {
                        ArrayList<String> cities = new ArrayList<>();
                        if (getCityNames.getCities() != null)
                            for (Region region : getCityNames.getCities()) {
                                cities.add(region.getName());
                            }
                        // "Show all" is always appended last, even when the city list is null,
                        // because onItemSelected treats the final position as that entry.
                        cities.add(getString(R.string.show_all));
                        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(ActivityMapMyLocation.this);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapter.addAll(cities);
                        spinner.setAdapter(adapter);


                    } else
                        Utils.showAlert(ActivityMapMyLocation.this, Utils.getError(getCityNames.error));


                }
            }
        });

    }


    /**
     * Sends the query to Places autocomplete, biased to the fixed bounds, after cancelling any
     * request still pending, and rebuilds the suggestion cursor from the response.
     */
    private void populateAdapter(String query) {
        // Bias suggestions to the fixed service area bounds
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SOUTH_WEST)
                .include(NORTRH_EAST)
                .build();

        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();
        if (mSearchResults != null && !mSearchResults.isCanceled()) {
            mSearchResults.cancel();
        }
        mSearchResults = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, query, bounds, typeFilter);
        mSearchResults.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(AutocompletePredictionBuffer results) {
                final MatrixCursor mCursor = new MatrixCursor(new String[]{
                        BaseColumns._ID, "place"});
                // Releases the previous buffer and clears its predictions before adding the new
                // ones, so list indices keep matching the new cursor rows.
                if (mPredictionBuffer != null) {
                    mPredictionBuffer.release();
                    mPredictionBuffer = null;
                    mPredictionList.clear();
                }
                int i = 0;
                for (AutocompletePrediction prediction : results) {
                    // The _ID column is the row index, starting at 0.
                    mCursor.addRow(new Object[]{i,
                            prediction.getFullText(STYLE_NORMAL)});
                    mPredictionList.add(prediction);
                    i++;
                }
                mAdapter.changeCursor(mCursor);
                // The new buffer is kept open because mPredictionList still refers to its
                // predictions until the next response or onDestroy.
                mPredictionBuffer = results;

            }
        });
    }

    /**
     * Unlike zoomToUser, this has no once-only guard, so every call animates the camera.
     */
    private void moveCamera(LatLng myPlace) {


        CameraPosition pos = new CameraPosition.Builder().target(myPlace).zoom(15).tilt(30).build();


        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and the zoom runs only for the request code 2
        // sent from the map callback.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 2) {
                mMap.setMyLocationEnabled(false);
                zoomToUser(PositionManager.getInstance().getLocation());

            }

        }
    }

    @OnClick(R.id.ok)
    public void clickContinue() {


        // Builds an address with id -1 from the camera centre and currentRegion, saves
        // neighbourhood, names and position to Pref, then returns or opens MainActivity and
        // finishes.
        Address address = new Address();
        address.setId(-1);
        address.setLat(mMap.getCameraPosition().target.latitude);
        address.setLon(mMap.getCameraPosition().target.longitude);
        address.setNeighborhood(currentRegion.getId());
        address.setCity(currentRegion.getCity());
        address.setNeighborhood_name(currentRegion.getName());
        address.setCity_name(currentRegion.getCity_name());

        // The address text is "neighbourhood, city" only when both names exist; for example "X"
        // and "Y" give "X, Y", and a missing name gives null.
        address.setAddress(currentRegion.getName() != null && currentRegion.getCity_name() != null ? currentRegion.getName() + ", " + currentRegion.getCity_name() : null);
        Pref.getInstance().setNeighborhood(address.getNeighborhood());
        Pref.getInstance().setNeighborhoodname(address.getNeighborhood_name());
        Pref.getInstance().setCityname(address.getCity_name());
        Location updatedLocation = new Location("");
        updatedLocation.setLatitude(mMap.getCameraPosition().target.latitude);
        updatedLocation.setLongitude(mMap.getCameraPosition().target.longitude);
        Pref.getInstance().setLastLocation(updatedLocation);

        if (showBackArrow)
            setResult(RESULT_OK);
        else
            startActivity(new Intent(this, MainActivity.class));

        finish();
    }

    @OnClick(R.id.location_pin)
    public void myLocation() {
        // The pin tap is ignored until the map is ready.
        if (mMap == null) return;

        Location mLocation = PositionManager.getInstance().getLocation();

        if (mLocation != null) {
            // Setting the flag stops later position broadcasts from moving the camera away from
            // where the user centred it.
            myLocationChanged = true;


            moveCamera(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));

        }
    }

    @Override
    public void onBackPressed() {
        // When the screen is not in result-returning mode, back presses do nothing. Otherwise an
        // open search view is collapsed first, with the flag lowered so clearing the text sends no
        // query, and only the next press leaves.
        if (showBackArrow) {
            if (!mSearchView.isIconified()) {
                mHandleSearchChange = false;
                mSearchTextView.setText("");
                mSearchView.setIconified(true);
            } else
                super.onBackPressed();

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow follows the same back rules, including collapsing an open
            // search first.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
