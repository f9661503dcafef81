/*
 * Lets the user pick a delivery point by moving a map. When a move starts, the region panel
 * switches to "no delivery". Each camera change reverse-geocodes the centre into the title, and
 * when the camera goes idle a district lookup decides whether a region is shown. On the first map
 * callback it shows a one-time tutorial, asks for location permission and zooms to the device fix
 * that LocationProvider reports. A GoogleApiClient connects alongside only to check the location
 * settings. clickContinue saves the chosen region and map centre, then either returns RESULT_OK or
 * opens MainActivity, depending on the showBackArrow extra.
 */
package com.fenvonix.delivery.View.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.Region;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.View.Adapter.AdapterSearchLocation;
import com.fenvonix.delivery.View.Dialog.DialogTutorialActivityMyMapLocation;
import com.fenvonix.delivery.View.Dialog.SearchDialog;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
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
import com.google.android.gms.location.places.Places;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.wrapper.MaptexCameraPosition;
import ir.zallenex.sdk_map.wrapper.MaptexCameraUpdateFactory;
import ir.zallenex.sdk_map.wrapper.MaptexMap;
import ir.zallenex.sdk_map.wrapper.OnMaptexReadyCallback;
import ir.zallenex.sdk_map.wrapper.SupportMaptexFragment;
import ir.zallenex.sdk_services.models.MaptexSearchItem;

import locationprovider.davidserrano.com.LocationProvider;

public class ActivityMap extends AppCompatActivity  implements
        AdapterSearchLocation.CallbackListener, LocationProvider.LocationCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    /**
     * In this class the request is used only to build the settings check in onConnected: high
     * accuracy, a 30 s interval and a 5 s fastest interval.
     */
    protected LocationRequest locationRequest;
    @BindView(R.id.textRegion)
    TextView textRegion;
    @BindView(R.id.regionWithoutDelivery)
    View regionWithoutDelivery;
    @BindView(R.id.regionWithDelivery)
    View regionWithDelivery;
    @BindView(R.id.location_pin)
    ImageView location_pin;
    @BindView(R.id.txt_title)
    AppCompatTextView txt_title;
    MaptexLatLng defulttLocation;
    /**
     * Null until the asynchronous map callback assigns it. myLocation and zoomToUser check for
     * null before using it.
     */
    MaptexMap maptexMap;
    LocationProvider locationProvider;
    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;
    /**
     * Set only when a district lookup returns a non-empty region list. It keeps the last such
     * region even after showRegionWithoutDelivery hides the panel, and clickContinue reads it.
     */
    private Region currentRegion;
    /**
     * Request code passed to startResolutionForResult when the system location-settings dialog is
     * shown.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Zoom used both when centring on the user and when jumping to a searched place.
     */
    public static final int FOCUSED_ZOOM_LEVEL = 15;
    /**
     * Read from the launching intent. When true, continue returns a result and Back works
     * normally. When false, continue opens MainActivity and Back asks for confirmation.
     */
    boolean showBackArrow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showBackArrow = extras.getBoolean("showBackArrow", false);
        }
        Utils.isGooglePlayServicesAvailable(this);
        locationProvider = new LocationProvider.Builder()
               .setContext(this)
                .setListener(this)
                .create();
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        defulttLocation = new MaptexLatLng(35.6967326, 51.2093924);
        SupportMaptexFragment myMapView = (SupportMaptexFragment) getSupportFragmentManager().findFragmentById(R.id.myMapView);
        // The map arrives asynchronously, so all map listeners and the first location request are
        // installed only inside this callback.
        myMapView.getMaptexAsync(new OnMaptexReadyCallback() {
            @Override
            public void onMaptexReady(MaptexMap maptexMap) {
                // The flag is cleared before the dialog is shown, so the tutorial appears on the
                // first start only, even if show throws and the exception is caught below.
                if (Pref.getInstance().getFirstStartActivityMapMyLocation()) {
                    Pref.getInstance().setFirstStartActivityMapMyLocation(false);
                    try {
                        DialogTutorialActivityMyMapLocation dialogTutorialActivityMyMapLocation = new DialogTutorialActivityMyMapLocation();
                        dialogTutorialActivityMyMapLocation.show(getSupportFragmentManager(), "DialogTutorialActivityMyMapLocation");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ActivityMap.this.maptexMap = maptexMap;
                getDeviceLocation();
                // Each camera change observes a new ReverseLocation LiveData owned by this
                // activity. A non-null response's compact address is then written to the title
                // through ExecutorManager's main-thread executor.
                ActivityMap.this.maptexMap.setOnCameraChangeListener(cameraPosition -> {
                    mainViewModel.ReverseLocation(cameraPosition.target.latitude, cameraPosition.target.longitude, getString(R.string.MAP_API_KEY)).observe(ActivityMap.this, response -> {
                        if (response != null) {
                            ExecutorManager.getInstance().forMainThreadTasks200delay().execute(new Runnable() {
                                @Override
                                public void run() {
                                    txt_title.setText(response.getAddress_compact());
                                }
                            });
                        }
                    });
                });
                // Together these listeners make every gesture follow the same order: move start
                // resets the panel, and idle runs a fresh region lookup for the new centre.
                ActivityMap.this.maptexMap.setOnCameraIdleListener(() -> loadRegion());
                ActivityMap.this.maptexMap.setOnCameraMoveStartedListener(i -> showRegionWithoutDelivery());
            }
        });

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mGoogleApiClient.connect();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

    }

    /**
     * The visibility guard stops repeated move-start events from resetting the pin image and
     * clearing the text when the panel is already in this state.
     */
    void showRegionWithoutDelivery() {
        if (regionWithoutDelivery.getVisibility() != View.VISIBLE) {
            regionWithoutDelivery.setVisibility(View.VISIBLE);
            regionWithDelivery.setVisibility(View.GONE);
            location_pin.setImageResource(R.drawable.ic_auto_my_place);
            textRegion.setText("");
        }
    }

    void loadRegion() {
        // The camera target is read when the 600 ms delay ends, not at idle time. If the map moved
        // again in between, the newer centre is looked up. Handler() posts to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MaptexLatLng latLng = maptexMap.getCameraPosition().target;
                // The progress indicator shown here is hidden by the observer in getRegion when a
                // response arrives.
                Utils.showProgress(ActivityMap.this);
                getRegion(latLng);
            }
        },600);

    }

    private void getRegion(MaptexLatLng latLng) {
        // Outcomes for a response: null only hides the progress; an error code other than 0 shows
        // the Utils.getError message; a null or empty region list shows the no-delivery panel.
        // Otherwise the first region wins: for a list [A, B], A's name is shown and currentRegion
        // becomes A.
        mainViewModel.getDistricts(latLng.latitude, latLng.longitude).observe(this, new Observer<DistrictByLocation>() {
            @Override
            public void onChanged(DistrictByLocation districtByLocation) {
                Utils.hideProgress();
                if (districtByLocation != null) {
                    if (districtByLocation.error == 0) {
                        if (districtByLocation.getRegion() != null) {
                            if (!districtByLocation.getRegion().isEmpty()) {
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
                        Utils.showAlert(ActivityMap.this, Utils.getError(districtByLocation.error));
                    }
                }
            }
        });
    }

    /**
     * On API 23 and above, each missing permission is requested separately with code 2. Location
     * is started here only if both are already granted; otherwise onRequestPermissionsResult
     * re-enters through getDeviceLocation. Below API 23, permissions are granted at install, so it
     * proceeds directly.
     */
    private void AccessLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            }
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Turns on the map's own location layer and asks LocationProvider for a fix, which
                // comes back in onNewLocationAvailable.
                maptexMap.setMyLocationEnabled(true);
                locationProvider.requestLocation();
            }
        } else {
            maptexMap.setMyLocationEnabled(true);
            locationProvider.requestLocation();
        }
    }

    @Override
    public void onNewLocationAvailable(float v, float v1) {
        // Turns the provider's float pair into a map coordinate and centres the camera on it.
        MaptexLatLng latLng = new MaptexLatLng(v, v1);
        zoomToUser(latLng);
    }

    void zoomToUser(MaptexLatLng location) {
        // With no location, it restarts the location request if both permissions are granted. The
        // camera stays put, because the block below needs a non-null location.
        if (location == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getDeviceLocation();
            }
        }
        if (location != null && maptexMap != null) {

            // Animates to the user at zoom 15 with a 30 degree tilt. The move fires the camera
            // listeners, so the title and region refresh afterwards.
            MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder()
                    .target(location)
                    .zoom(FOCUSED_ZOOM_LEVEL)
                    .tilt(30)
                    .build();
            maptexMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    @OnClick(R.id.address)
    public void address() {
        SearchDialog dilogSearch = new SearchDialog();
        dilogSearch.setCallbackListener(this);
        dilogSearch.show(getSupportFragmentManager(), "dilogSearch");
    }

    final void getDeviceLocation() {
        AccessLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first grant result is checked. Because both permission requests share
                // code 2, granting either one re-enters getDeviceLocation, which checks both again
                // before starting location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    maptexMap.setMyLocationEnabled(true);
                    getDeviceLocation();
                }
            }
        }
    }

    @Override
    public void ClickLocation(MaptexSearchItem itemsslocation) {
        // Moves to the chosen search result at FOCUSED_ZOOM_LEVEL. The idle listener then loads
        // the region there.
        maptexMap.animateCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(itemsslocation.coordinate.latitude, itemsslocation.coordinate.longitude), FOCUSED_ZOOM_LEVEL));
    }

    @OnClick({R.id.myLocation})
    public void myLocation() {
        // Before the map is ready, a tap does nothing.
        if (maptexMap != null)
            getDeviceLocation();
    }

    @OnClick(R.id.back)
    public void back() {
        onBackPressed();
    }

    /**
     * LocationProvider callbacks that this screen does not act on; of that interface only
     * onNewLocationAvailable is used.
     */
    @Override
    public void locationServicesNotEnabled() {

    }

    @Override
    public void updateLocationInBackground(float v, float v1) {

    }

    @Override
    public void networkListenerInitialised() {

    }

    @Override
    public void locationRequestStopped() {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // setAlwaysShow(true) asks Play services to show the settings dialog whenever location
        // needs enabling. The outcome is delivered to onResult, because this activity is the
        // ResultCallback.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        // Only RESOLUTION_REQUIRED does anything, by launching the system dialog. SUCCESS and
        // SETTINGS_CHANGE_UNAVAILABLE fall through with no action.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(ActivityMap.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (showBackArrow) {
            super.onBackPressed();
        } else {
            Utils.showAlertOkCancel(this, getString(R.string.select_address_force), getString(R.string.select_address), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The positive button keeps the user on the map. The other button leaves
                    // through ActivityMap.super, which skips this override so the dialog is not
                    // shown again.
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        dialogInterface.dismiss();
                    } else {
                        ActivityMap.super.onBackPressed();
                    }
                }
            });
        }
    }

    @OnClick(R.id.close)
    void clickClose() {
        // Hides the region panel but leaves currentRegion unchanged.
        showRegionWithoutDelivery();
    }

    @OnClick(R.id.clickContinue)
    public void clickContinue() {
        // The address gets id -1, the map centre and the fields of currentRegion. Its text joins
        // the region name and city name, for example "North, Capital", and it stays null if either
        // part is null.
        Address address = new Address();
        address.setId(-1);
        address.setLat(maptexMap.getCameraPosition().target.latitude);
        address.setLon(maptexMap.getCameraPosition().target.longitude);
        address.setNeighborhood(currentRegion.getId());
        address.setCity(currentRegion.getCity());
        address.setNeighborhood_name(currentRegion.getName());
        address.setCity_name(currentRegion.getCity_name());
        address.setAddress((currentRegion.getName() != null && currentRegion.getCity_name() != null) ? currentRegion.getName() + ", " + currentRegion.getCity_name() : null);
        // The choice is saved in three places: Pref fields, a local address record with fixed id 1
        // passed to insertlocaladdress, and the last location in Pref. UseLocal(true) is set after
        // all three.
        Pref.getInstance().setNeighborhood(address.getNeighborhood());
        Pref.getInstance().setNeighborhoodname(address.getNeighborhood_name());
        Pref.getInstance().setCityname(address.getCity_name());
        LocalAddress localAddress = new LocalAddress();
        localAddress.setId(1L);
        localAddress.setNeighborhood(address.getNeighborhood());
        localAddress.setNeighborhoodName(address.getNeighborhood_name());
        localAddress.setCity(address.getCity_name());
        localAddress.setLat(maptexMap.getCameraPosition().target.latitude);
        localAddress.setLon(maptexMap.getCameraPosition().target.longitude);
        signinViewModel.insertlocaladdress(localAddress);
        // The empty provider name is fine here, because the Location only carries the latitude and
        // longitude into Pref.
        Location location = new Location("");
        location.setLatitude(maptexMap.getCameraPosition().target.latitude);
        location.setLongitude(maptexMap.getCameraPosition().target.longitude);
        Pref.getInstance().setLastLocation(location);
        Pref.getInstance().UseLocal(true);
        // When opened to pick an address, this returns RESULT_OK to the caller. Otherwise it
        // starts MainActivity. Both paths then finish this screen.
        if (showBackArrow) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client that onCreate connected, so settings callbacks stop after the
        // activity is gone.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
