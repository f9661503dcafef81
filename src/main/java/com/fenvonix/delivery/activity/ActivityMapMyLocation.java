/*
 * Lets the user pick a delivery location by panning a map, and resolves the point under the map's
 * centre to a delivery region through the server. The map's camera listeners drive the flow: a
 * move hides the region panel, and an idle camera schedules loadRegion, which runs getRegion in
 * the background and hands the answer to onGetRegion on the UI thread. A place search in the
 * toolbar combines the city chosen in a spinner with the typed text, asks the Places API for
 * predictions, and moves the camera to the picked place. clickContinue stores the chosen point and
 * region in Settings and then either returns RESULT_OK or opens the main screen. A GoogleApiClient
 * connected in initActivity checks the device location settings, and a broadcast receiver
 * registered only between onResume and onPause recentres the map on fresh positions.
 */
package com.fenvonix.delivery.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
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
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.ArrayAdapterSpinner;
import com.fenvonix.delivery.dialog.DialogNotActive_;
import com.fenvonix.delivery.dialog.DialogShowAll_;
import com.fenvonix.delivery.dialog.DialogTutorialActivityMyMapLocation_;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.server.model.GetCityNames;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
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

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EActivity(R.layout.activity_map_location)
public class ActivityMapMyLocation extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.common.api.ResultCallback {

    /**
     * Connected at the end of view setup; it serves the location settings check in onConnected and
     * every Places query, and is disconnected in onDestroy.
     */
    protected GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    /**
     * One-shot guard for automatic centring: once true, zoomToUser does nothing, so later position
     * broadcasts never pull the camera away from where the user or myLocation put it.
     */
    boolean myLocationChanged = false;

    /**
     * Built in initActivity with high accuracy, a 30 000 ms interval and a 5 000 ms fastest
     * interval; onConnected uses it only to describe what the settings check must allow.
     */
    protected LocationRequest locationRequest;
    /**
     * Passed to getFullText so that suggestion rows carry plain text rather than the
     * matched-substring highlighting.
     */
    private static final CharacterStyle STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);

    /**
     * These two corners form the rectangle passed to every autocomplete request, so predictions
     * inside it are favoured.
     */
    private static final LatLng NORTRH_EAST = new LatLng(35.8521610, 51.5812100);
    private static final LatLng SOUTH_WEST = new LatLng(35.5812620, 51.0844940);
    @ViewById
    Toolbar toolbar;
    private SearchView mSearchView;
    private SimpleCursorAdapter mAdapter;
    /**
     * Kept in the same order as the rows of the suggestion cursor, so the position reported by the
     * suggestion listener indexes straight into this list.
     */
    private List<AutocompletePrediction> mPredictionList = new ArrayList<>();
    /**
     * Holds the last prediction buffer until the next result arrives or the activity is destroyed,
     * because the predictions in mPredictionList stay readable only while their buffer is
     * unreleased.
     */
    private AutocompletePredictionBuffer mPredictionBuffer;
    /**
     * The pending place-details lookup, kept so that a second suggestion click can cancel the
     * first before it calls back.
     */
    private com.google.android.gms.common.api.PendingResult<com.google.android.gms.location.places.PlaceBuffer> mPlaceIdResults;
    private AutoCompleteTextView mSearchTextView;
    private com.google.android.gms.common.api.PendingResult<AutocompletePredictionBuffer> mSearchResults;
    /**
     * Request code handed to startResolutionForResult when the system location settings dialog is
     * shown.
     */
    int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Runs after the views are injected and wires the map, the Places client, the location request
     * and the toolbar together.
     */
    @AfterViews
    void initActivity() {
        Utils.isGooglePlayServicesAvailable(this);
        ActivityMapMyLocation self = this;
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> {
                    // The tutorial dialog appears only on the first visit, because the flag is
                    // cleared in Settings before the dialog is shown.
                    if (Settings.getFirstStartActivityMapMyLocation()) {
                        Settings.setFirstStartActivityMapMyLocation(false);
                        DialogTutorialActivityMyMapLocation_
                                .builder()
                                .build()
                                .show(self.getSupportFragmentManager(), "DialogTutorialActivityMyMapLocation");
                    }
                    mMap = map;
                    if (Utils.canAccessLocation(self)) {
                        if (ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            mMap.setMyLocationEnabled(false);
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        } else {
                            return;
                        }
                    }
                    mMap.getUiSettings().setZoomControlsEnabled(false);
                    mMap.getUiSettings().setCompassEnabled(false);
                    mMap.getUiSettings().setMyLocationButtonEnabled(false);
                    // Any camera move cancels a region lookup that is still waiting out its 600 ms
                    // delay and switches the panel back to the no-delivery state, so a stale
                    // region is never shown for a point the user has left.
                    mMap.setOnCameraMoveStartedListener(i -> {
                        UiThreadExecutor.cancelAll("load_region");
                        showRegionWithoutDelivery();
                    });
                    // For example, if the camera goes idle at t=0 ms and the user starts dragging
                    // at t=400 ms, the pending lookup is cancelled; if it goes idle again at
                    // t=1000 ms, the server is asked at t=1600 ms.
                    mMap.setOnCameraIdleListener(() -> loadRegion());
                    if (Utils.canAccessLocation(self)) {
                        mMap.setMyLocationEnabled(false);
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                    // Centres on the last known position if PositionManager already has one;
                    // otherwise the broadcast receiver or the permission callback tries again
                    // later.
                    zoomToUser(PositionManager.getInstance().getLocation());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Utils.canAccessLocation(self)) {
                            // Request code 2 is matched in onRequestPermissionsResult, which
                            // retries the zoom once access is granted.
                            self.requestPermissions(Utils.LOCATION_PERMS, 2);
                        }
                    }
                });
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connection is asynchronous; the settings check starts only when onConnected fires.
        mGoogleApiClient.connect();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);


        setSupportActionBar(toolbar);
        // The back arrow follows the showBackArrow extra, which also decides in onBackPressed and
        // clickContinue whether this screen can be left with a result.
        if (showBackArrow) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        final String[] from = {"place"};
        final int[] to = {android.R.id.text1};
        // The adapter starts without a cursor; populateAdapter swaps in a MatrixCursor whose
        // "place" column is shown in text1 of each row.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null, from, to, 0x02);
    }

    /**
     * Delayed by 600 ms under the id "load_region", so the camera-move listener can cancel it
     * through UiThreadExecutor.cancelAll before it runs.
     */
    @UiThread(delay = 600, id = "load_region")
    void loadRegion() {
        // Reads the camera target on the UI thread, because the background request cannot touch
        // the map.
        LatLng latLng = mMap.getCameraPosition().target;
        Utils.showProgress(this);
        getRegion(latLng);
    }

    @Background
    void getRegion(LatLng latLng) {
        // Runs off the UI thread because the server call blocks; the result, null on network
        // failure, goes back to the UI thread through onGetRegion.
        onGetRegion(RequestManager.getInstance().getDistrictByLocation(latLng.latitude, latLng.longitude));

    }

    @UiThread
    void onGetRegion(BaseResponse response) {
        Utils.hideProgress();
        // A null response means the request failed, and retrying goes through loadRegion again, so
        // the retry also waits 600 ms and reads the camera where it is now.
        if (response == null) {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> loadRegion());
        } else if (response.error == 0) {
            // The cast relies on getDistrictByLocation returning a DistrictByLocation whenever the
            // error code is 0.
            DistrictByLocation region = (DistrictByLocation) response;
            if (region.region != null) {
                if (!region.region.isEmpty()) {
                    // Only the first region in the list is used, even when the server returns
                    // several; it becomes currentRegion, which clickContinue reads.
                    DistrictByLocation.Region region_ = region.region.get(0);
                    regionWithoutDelivery.setVisibility(View.GONE);
                    regionWithDelivery.setVisibility(View.VISIBLE);
                    location_pin.setImageResource(R.drawable.ic_my_place);
                    textRegion.setText(region_.name);
                    currentRegion = region_;
                } else
                    showRegionWithoutDelivery();
            } else
                showRegionWithoutDelivery();
        } else {
            // A non-zero error code is turned into a message by Utils.getError and shown in an
            // alert, and the panel is left as it was.
            Utils.showAlert(this, Utils.getError(response.error));
        }
    }

    /**
     * Switches the panel to the no-delivery state. The visibility guard makes repeated calls
     * during one drag, since the move listener fires on every move start, cost nothing, and the
     * region text is cleared so an old name is never visible.
     */
    void showRegionWithoutDelivery() {
        if (regionWithoutDelivery.getVisibility() != View.VISIBLE) {
            regionWithoutDelivery.setVisibility(View.VISIBLE);
            regionWithDelivery.setVisibility(View.GONE);
            location_pin.setImageResource(R.drawable.ic_auto_my_place);

            textRegion.setText("");
        }
    }

    @Background
    void addAddress(LatLng latLng, DistrictByLocation.Region region) {
        String n = null;
        if (region.name != null && region.city_name != null) {
            n = region.name + ", " + region.city_name;
        }
        onAddAddress(RequestManager.getInstance().addAddress(String.valueOf(region.city), String.valueOf(region.id),
                n != null ? n : "My new address", null, latLng));
    }

    @UiThread
    void onAddAddress(BaseResponse response) {
        Utils.hideProgress();
        if (response == null) {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> clickContinue());
        } else if (response.error == 0) {
            Settings.setPrimaryDeliveryAddress(Settings.getUser().addresses.get(0));
            Location location = new Location("");
            location.setLatitude(mMap.getCameraPosition().target.latitude);
            location.setLongitude(mMap.getCameraPosition().target.longitude);
            Settings.setLastLocation(location);
            ActivityMainRefactor_.intent(this).start();
            finish();
        } else {
            Utils.showAlert(this, Utils.getError(response.error));
        }
    }

    /**
     * Saves the map centre and currentRegion as the primary delivery address and the last
     * location, then leaves the screen. It relies on currentRegion having been set by a successful
     * onGetRegion.
     */
    @Click
    void clickContinue() {
        Address address = new Address();
        address.id = -1;
        address.lat = mMap.getCameraPosition().target.latitude;
        address.lon = mMap.getCameraPosition().target.longitude;
        address.neighborhood = currentRegion.id;
        address.city = currentRegion.city;
        address.neighborhood_name = currentRegion.name;
        address.city_name = currentRegion.city_name;
        // The address line is "name, city_name" only when both parts are present; otherwise it
        // stays null. For example, a region named "A" in city "B" gives "A, B".
        address.address = currentRegion.name != null && currentRegion.city_name != null ? currentRegion.name + ", " + currentRegion.city_name : null;
        Settings.setPrimaryDeliveryAddress(address);
        Location location = new Location("");
        location.setLatitude(mMap.getCameraPosition().target.latitude);
        location.setLongitude(mMap.getCameraPosition().target.longitude);
        Settings.setLastLocation(location);

        // When opened with a back arrow, the caller gets RESULT_OK and reads the choice from
        // Settings; otherwise the main screen is started. In both cases this activity finishes.
        if (showBackArrow) {
            setResult(RESULT_OK);
        } else {
            ActivityMainRefactor_.intent(this).start();
        }
        finish();
    }

    @Click
    void clickClose() {
        showRegionWithoutDelivery();
    }

    @ViewById
    ImageView location_pin;
    @ViewById
    View regionWithoutDelivery, regionWithDelivery;
    @ViewById
    TextView textRegion, no_region;
    private DistrictByLocation.Region currentRegion;

    /**
     * Animates to the given position at zoom 15 with a 30 degree tilt, but only the first time it
     * succeeds with a non-null location once the map exists. Calls made before getMapAsync
     * delivers the map, or with no fix yet, leave the flag false so a later call can still act.
     */
    void zoomToUser(Location location) {
        if (!myLocationChanged && location != null && mMap != null) {
            myLocationChanged = true;

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(15)                   // Sets the zoom
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    @Extra
    boolean showBackArrow;

    Spinner spinner;

    /**
     * Builds the search UI each time the menu is created: it grabs the SearchView's inner text
     * field, attaches the suggestion adapter and listeners, puts the city spinner into the search
     * field's frame, and starts loading the city list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_location, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchTextView = (AutoCompleteTextView)
                mSearchView.findViewById(R.id.search_src_text);
        // The search field is forced to right-to-left layout and text direction regardless of the
        // device locale.
        mSearchTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchTextView.setTextDirection(View.TEXT_DIRECTION_RTL);


        mSearchView.setSuggestionsAdapter(mAdapter);

        mSearchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first makes the onQueryTextChange caused by setText("") return
                // early instead of sending an empty autocomplete query.
                mHandleSearchChange = false;
                mSearchTextView.setText("");
                mSearchView.setIconified(true);
            }
        });

        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Position indexes mPredictionList, which populateAdapter fills in the same order
                // as the cursor rows.
                String placeId = mPredictionList.get(position).getPlaceId();
                // Cancels a lookup still in flight so that only the latest click can move the
                // camera.
                if (mPlaceIdResults != null && !mPlaceIdResults.isCanceled()) {
                    mPlaceIdResults.cancel();
                }
                mPlaceIdResults = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
                mPlaceIdResults.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(@NonNull PlaceBuffer places) {
                        if (places.getStatus().isSuccess()) {
                            if (places.getCount() > 0) {
                                Place place = (Place) places.get(0);
                                moveCamera(place.getLatLng());
                                hideKeyboard();
                            }
                        }
                        // The PlaceBuffer is released whether or not the lookup succeeded; the
                        // place's coordinates are read before this point.
                        places.release();
                    }
                });

                // Each setText below fires onQueryTextChange. With the flag false, the listener
                // resets it to true and returns, so it is cleared again before the second setText.
                // That keeps the "secondary, primary" label from starting a new autocomplete
                // query, and the flag ends up true either way.
                mHandleSearchChange = false;
                mSearchTextView.setText("");
                mHandleSearchChange = false;
                String text = String.format("%s, %s",
                        mPredictionList.get(position).getSecondaryText(null),
                        mPredictionList.get(position).getPrimaryText(null));
                mSearchTextView.setText(text);
                mHandleSearchChange = true;

                return true;
            }
        });

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Programmatic text changes are skipped through mHandleSearchChange, and each real
            // edit starts a new prediction request.
            public boolean onQueryTextChange(String newText) {

                if (!mHandleSearchChange) {
                    mHandleSearchChange = true;
                    return true;
                }
                mSearchView.setIconified(false);
                // The query is prefixed with the selected city. For example, with city "X"
                // selected and "abc" typed, the request text is "X, abc".
                final String text = String.format("%s, %s", (String) spinner.getSelectedItem(), newText);
                populateAdapter(text);
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses the action view; predictions are only requested from text
                // changes, not from the submit.
                searchMenuItem.collapseActionView();
                mSearchView.setIconified(false);
                return true;
            }
        };
        mSearchView.setOnQueryTextListener(queryTextListener);


        // Put the city spinner inside the search view's edit frame.
        View view = LayoutInflater.from(this).inflate(R.layout.item_spinner, null, false);
        spinner = view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing city clears the typed text, since the city is part of every query.
                mSearchTextView.setText("");
                // The last entry is always the "show all" item appended in onLoad. With cities A
                // and B the list is [A, B, show all], so position 2 opens the dialog and the
                // spinner falls back to position 0.
                if (position == spinner.getAdapter().getCount() - 1) {
                    DialogShowAll_.builder().build().show(getSupportFragmentManager(), "");
                    spinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner is injected by walking the SearchView's children (child 0, then 2, then 1).
        // Above API 23 it goes in front of everything in that layout; otherwise it goes at index
        // 1.
        if (Build.VERSION.SDK_INT > 23) {
            ((LinearLayout)
                    ((LinearLayout)
                            ((LinearLayout) mSearchView.getChildAt(0))
                                    .getChildAt(2))
                            .getChildAt(1))
                    .addView(view, 0);
        } else {
            ((LinearLayout)
                    ((LinearLayout)
                            ((LinearLayout) mSearchView.getChildAt(0))
                                    .getChildAt(2))
                            .getChildAt(1))
                    .addView(view, 1);
        }
        // The city list is fetched every time the menu is created; the progress indicator is
        // hidden again in onLoad.
        Utils.showProgress(this);
        getLocations();
        return true;
    }

    /**
     * Selects the spinner entry whose text equals the region's name, comparing every entry, so
     * with duplicate names the last match wins. An inactive region opens the not-active dialog
     * instead and leaves the spinner unchanged.
     */
    public void selectItemSpinner(DistrictByLocation.Region region) {
        if (region.is_active) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (spinner.getAdapter().getItem(i).equals(region.name)) {
                    spinner.setSelection(i);
                }
            }
        } else {
            DialogNotActive_.builder().region(region).build().show(getSupportFragmentManager(), "");
        }
    }

    @Background
    void getLocations() {
        // The blocking server call runs here, and null on failure is passed straight to onLoad.
        onLoad(RequestManager.getInstance().getLocations());
    }


    @UiThread
    void onLoad(GetCityNames response) {
        // Fills the spinner with the city names followed by a "show all" entry. If cities is null,
        // the spinner holds only that entry. A null response offers a retry that shows the
        // progress indicator again before reloading.
        Utils.hideProgress();
        if (response == null) {
            Utils.showNetworkErrorRetry(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showProgress(ActivityMapMyLocation.this);
                    getLocations();
                }
            });
        } else if (response.error == 0) {
            List<String> list = new ArrayList<>();
            if (response.cities != null) {
                for (DistrictByLocation.Region region : response.cities) {
                    list.add(region.name);
                }
            }
            list.add(getString(R.string.show_all));
            ArrayAdapterSpinner arrayAdapter = new ArrayAdapterSpinner(this);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            arrayAdapter.addAll(list);
            spinner.setAdapter(arrayAdapter);
        } else {
            Utils.showAlert(this, Utils.getError(response.error));
        }

    }

    GoogleMap.OnCameraMoveListener onCameraMoveListener = new GoogleMap.OnCameraMoveListener() {
        @Override
        public void onCameraMove() {
            LatLng latLng = mMap.getCameraPosition().target;
            if (latLng == null)
                return;
            BackgroundExecutor.cancelAll("load", true);
            loadAddress(latLng);
        }
    };

    /**
     * Requests autocomplete predictions biased to the fixed bounds with no type filter, and
     * replaces the suggestion cursor when they arrive. A request still pending is cancelled first,
     * so only the newest query's callback fills the list.
     */
    private void populateAdapter(String query) {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SOUTH_WEST)
                .include(NORTRH_EAST)
                .build();
        AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE).build();

        if (mSearchResults != null && !mSearchResults.isCanceled()) {
            mSearchResults.cancel();
        }
        mSearchResults = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, query, bounds, filter);
        final ActivityMapMyLocation self = this;
        // The lambda parameter hides the field of the same name, which is why the field is reached
        // through self. The previous buffer is released and the list cleared before the new rows
        // are added, keeping list positions and cursor row ids (0, 1, 2, ...) in step.
        mSearchResults.setResultCallback(mPredictionBuffer -> {
            final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "place"});
            if (self.mPredictionBuffer != null) {
                self.mPredictionBuffer.release();
                self.mPredictionBuffer = null;
                self.mPredictionList.clear();
            }

            int i = 0;
            for (final AutocompletePrediction prediction : mPredictionBuffer) {
                c.addRow(new Object[]{i, prediction.getFullText(STYLE_NORMAL)});
                self.mPredictionList.add(prediction);
                i++;
            }
            self.mAdapter.changeCursor(c);
            // The new buffer is kept rather than released, because the predictions stored in
            // mPredictionList are read from it when a suggestion is clicked.
            self.mPredictionBuffer = mPredictionBuffer;
        });


    }

    /**
     * Registered in onResume for PositionManager.POSITION_CHANGED; each broadcast retries the
     * one-shot zoom, so it recentres only until a fix has been applied once.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            zoomToUser(PositionManager.getInstance().getLocation());
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Without the back-arrow extra the back key does nothing, so the screen can only be left
        // through clickContinue. With it, an open search is closed first and the second press
        // leaves.
        if (!showBackArrow) {
            return;
        }
        if (!mSearchView.isIconified()) {
            // The flag stops the text clearing from sending an empty query.
            mHandleSearchChange = false;
            mSearchTextView.setText("");
            mSearchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Click
    void myLocation() {
        if (mMap != null) {
            Location location = PositionManager.getInstance().getLocation();

            if (location != null) {
                myLocationChanged = true;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                moveCamera(latLng);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null)
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    private void moveCamera(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)                   // Sets the zoom
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Click
    void toolbar() {
        mSearchView.setIconified(false);
    }

    @Background(delay = 200, id = "load")
    void loadAddress(LatLng latLng) {
        onLoadAddress(RequestManager.getInstance().getDistrictByLocation(latLng.latitude, latLng.longitude));
    }


    @ViewById
    TextView text;
    @ViewById
    View ok;
    DistrictByLocation.Region region;

    /**
     * Resets the selected region and label, then fills them from the first region of a non-empty
     * response. The ok button and the no-region text are then shown or hidden from whether a
     * region was found.
     */
    @UiThread
    void onLoadAddress(DistrictByLocation response) {
        region = null;
        text.setText("");
        if (response != null && response.region != null && !response.region.isEmpty()) {
            text.setText(response.region.get(0).name);
            region = response.region.get(0);
        }
        ok.setVisibility(region != null ? View.VISIBLE : View.INVISIBLE);
        no_region.setVisibility(region != null ? View.GONE : View.VISIBLE);
    }

    /**
     * False means the next onQueryTextChange is caused by code rather than typing. That call
     * resets the flag to true and returns without querying.
     */
    private boolean mHandleSearchChange = true;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The try blocks in onResume and onPause catch exceptions from registering and
            // unregistering the receiver and print them instead of crashing.
            registerReceiver(broadcastReceiver, new IntentFilter(PositionManager.POSITION_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(broadcastReceiver);
            // Location updates from PositionManager are stopped while the screen is paused;
            // onResume only re-registers the receiver.
            PositionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last prediction buffer kept by populateAdapter, cancels background work
        // under the "load" id, and disconnects the Places and location client.
        if (mPredictionBuffer != null) {
            mPredictionBuffer.release();
        }
        BackgroundExecutor.cancelAll("load", true);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. Request code 2 comes from initActivity, and mMap
        // is assumed ready because that request is made inside the map callback.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 2:
                    mMap.setMyLocationEnabled(false);
                    zoomToUser(PositionManager.getInstance().getLocation());
                    break;
            }
        }
    }

    @Click
    void ok() {
        if (region != null) {
            Intent data = new Intent();
            data.putExtra("id", region.id);
            data.putExtra("city_id", region.city);
            data.putExtra("text", region.name);
            data.putExtra("text_city", region.city_name);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Asks whether the device's location settings meet locationRequest. setAlwaysShow(true) asks
     * for the dialog to be shown whenever a fix is possible, and the answer arrives in onResult
     * because this activity is the callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(this);

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * SUCCESS and SETTINGS_CHANGE_UNAVAILABLE need no action; only RESOLUTION_REQUIRED shows the
     * system dialog, under request code REQUEST_CHECK_SETTINGS.
     */
    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                break;
        }
    }

}
