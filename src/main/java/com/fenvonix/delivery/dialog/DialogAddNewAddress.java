/*
 * Bottom dialog where the user picks a delivery point on a map and types an address, then adds it
 * or updates the one passed in. The map's camera target, saved on each camera idle, is the chosen
 * point. On confirm it goes off the UI thread to look up its region, which is checked against the
 * restaurant's delivery area or the edited address's neighborhood. An add or update request
 * follows, and its result closes the dialog and notifies the callback. Position broadcasts, the
 * my-location button and the map's first location fix all go through zoomToUser, which moves the
 * camera only once.
 */
package com.fenvonix.delivery.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.dialog.callback.NewAddressCallback;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.server.model.RegionContainer;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_add_new_address)
public class DialogAddNewAddress extends DialogBaseBottom implements OnMapReadyCallback {

    /**
     * Address being edited; null means the dialog creates a new one. When onlyInRestaurantArea
     * does not apply, its neighborhood limits which region is accepted.
     */
    @FragmentArg
    Address address;

    /**
     * When true and the shopping list has a restaurant, the picked point must fall in one of that
     * restaurant's delivery regions.
     */
    @FragmentArg
    boolean onlyInRestaurantArea;

    @ViewById
    Button clickShowMyPosition;

    @ViewById
    EditText addressName, fullAddress;
    @ViewById
    Button btnConfirmAddress;

    /**
     * Set by the first camera move in zoomToUser; after that, zoomToUser does nothing.
     */
    boolean myLocationChanged = false;
    private GoogleMap mMap;

    private SupportMapFragment mMapFragment;

    private NewAddressCallback newAddressCallback;
    /**
     * Region loaded for the edited address; its area points give both the drawn outline and the
     * camera centre.
     */
    private DistrictByLocation.Region mRegion;
    /**
     * Camera target after the latest idle. It stays null until the map has settled once, and
     * confirming does nothing while it is null.
     */
    private LatLng currentLatLong;

    /**
     * Keeps mMapFragment across view rebuilds, so getMapAsync is asked only once per fragment, but
     * the fragment is placed into the map container every time. Without an activity no map is
     * attached and mMap stays null.
     */
    @AfterViews
    void init() {
        if (address != null) {
            fullAddress.setText(address.address);
        }
        if (getActivity() != null) {
            if (mMapFragment == null) {
                mMapFragment = SupportMapFragment.newInstance();
                mMapFragment.getMapAsync(this);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.map, mMapFragment).commit();
        }
    }

    /**
     * Empty text puts an error on the field. Otherwise, once the map has settled, this hides the
     * keyboard, shows progress and starts the region lookup. Progress is hidden again by
     * onGetRegion on failure, or by onAddAddress or onUpdateAddress.
     */
    @Click
    public void btnConfirmAddress() {
        if (!fullAddress.getText().toString().isEmpty()) {
            // Returns quietly, with no message, if no camera target has been recorded yet.
            if (currentLatLong == null) {
                return;
            }
            Utils.hideKeyboardInFragment(this);
            Utils.showProgress(getActivity());
            getRegion(currentLatLong);
        } else {
            fullAddress.setError(getString(R.string.text_toast_fill_all_fields));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered here and unregistered in onPause, so position broadcasts reach the map
            // only while the dialog is resumed. Exceptions are only logged.
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(PositionManager.POSITION_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Also stops the shared PositionManager; if unregistering throws, stop is skipped.
            getActivity().unregisterReceiver(broadcastReceiver);
            PositionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each position broadcast reads the latest location and passes it to zoomToUser, which ignores
     * it after the first move.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            zoomToUser(PositionManager.getInstance(true).getLocation(true));
        }
    };

    /**
     * Acts only when the map exists and only once. A known location is centred at zoom 13; a null
     * location falls back to a fixed point at zoom 5. Both branches set myLocationChanged, so
     * later fixes leave the camera where the user moved it.
     */
    void zoomToUser(Location location) {
        if (!myLocationChanged && location != null && mMap != null) {
            myLocationChanged = true;
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(13).build(); // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (!myLocationChanged && location == null && mMap != null) {
            myLocationChanged = true;
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(33.156676, 54.18283)).zoom(5).build(); // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Tries the map's own location, then PositionManager's. If neither exists and the GPS provider
     * is off, it opens the system location settings; with GPS on but no fix, nothing happens.
     * Because zoomToUser acts only once, pressing this after the first camera move does not move
     * the camera.
     */
    @Click
    void clickShowMyPosition() {
        if (mMap != null && mMap.getMyLocation() != null) {
            zoomToUser(mMap.getMyLocation());
        } else {
            Location location = PositionManager.getInstance(true).getLocation(true);
            if (location != null) {
                zoomToUser(location);
            } else {
                if (getActivity() != null) {
                    LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(gpsOptionsIntent);
                    }
                }
            }
        }
    }

    /**
     * On API 23 and above without location permission, asks for it with request code 1 and leaves
     * my-location off until onRequestPermissionsResult. With permission it enables my-location and
     * loads the edited address's region. It also zooms on the first location fix and then removes
     * that listener. Below API 23 the region is never loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Utils.canAccessLocation(getActivity())) {
                requestPermissions(Utils.LOCATION_PERMS, 1);
            } else {
                mMap.setMyLocationEnabled(true);
                if (address != null) {
                    loadRegion(address.neighborhood);
                }
                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        zoomToUser(location);
                        mMap.setOnMyLocationChangeListener(null);
                    }
                });
            }
        } else {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    zoomToUser(location);
                    mMap.setOnMyLocationChangeListener(null);
                }
            });
        }

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Saves the settled camera target; this point, not the user's GPS position, is what
        // confirm sends.
        mMap.setOnCameraIdleListener(() -> {
            currentLatLong = mMap.getCameraPosition().target;
        });

        // Returning false lets the map also run its own move to the user's location after
        // clickShowMyPosition.
        mMap.setOnMyLocationButtonClickListener(() -> {
            clickShowMyPosition();
            return false;
        });
    }

    /**
     * Runs off the UI thread after 200 ms under the id loadRegion. A regionId of -1 sends no
     * request.
     */
    @Background(delay = 200, id = "loadRegion")
    void loadRegion(int regionId) {
        if (regionId != -1) {
            onLoadRegion(RequestManager.getInstance().getDistrictById(regionId));
        }
    }

    @UiThread
    void onLoadRegion(RegionContainer regionContainer) {
        // A null response is ignored; otherwise the region is stored, the camera flies to its
        // centre and the outline is drawn.
        if (regionContainer != null) {
            mRegion = regionContainer.region;
            LatLng centroid = calculateCentroid();
            moveCamera(centroid);
            showRegion();
        }
    }

    /**
     * Clears the map before adding the outline, so this outline is the only shape left on it. Each
     * area entry is read as latitude then longitude.
     */
    private void showRegion() {
        PolygonOptions polygonOptions =
                new PolygonOptions().fillColor(getResources().getColor(android.R.color.transparent)).strokeColor(getResources().getColor(R.color.colorAccent));
        for (double[] coordinate : mRegion.area) {
            polygonOptions.add(new LatLng(coordinate[0], coordinate[1]));
        }
        mMap.clear();
        mMap.addPolygon(polygonOptions);
    }

    /**
     * Returns the centre of the bounding box of all area points, not the polygon's area centroid.
     * For example, points (10,20) and (12,24) give (11,22). An empty area makes build() throw.
     */
    private LatLng calculateCentroid() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (double[] coordinate : mRegion.area) {
            builder.include(new LatLng(coordinate[0], coordinate[1]));
        }
        return builder.build().getCenter();
    }

    private void zoomToEditAddress() {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(address.lat, address.lon)).zoom(15).build(); // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Animates from the current view to zoom 15 with a 30 degree tilt.
     */
    private void moveCamera(LatLng centroid) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(centroid).zoom(15).tilt(30).build(); // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Runs on a background thread and passes the point along with the response, so the handler
     * saves exactly the location that was looked up.
     */
    @Background
    void getRegion(LatLng latLng) {
        onGetRegion(RequestManager.getInstance().getDistrictByLocation(latLng.latitude, latLng.longitude), latLng);
    }

    /**
     * Error code 0 means success, and only the first returned region is used. An empty list, or a
     * region that fails isMachRestaurant, shows the outside-region alert. A null region list or
     * null response goes to onAddAddress(null), which offers a network retry. A valid region adds
     * a new address, or copies point, city, region id and typed text into the edited one before
     * updating it.
     */
    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onGetRegion(BaseResponse baseResponse, LatLng latLng) {
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                DistrictByLocation districtByLocation = (DistrictByLocation) baseResponse;
                if (districtByLocation.region != null) {
                    if (districtByLocation.region.isEmpty() || !isMachRestaurant(districtByLocation.region.get(0).id)) {
                        Utils.hideProgress();
                        Utils.showAlert(getActivity(), getString(R.string.error_outside_of_region));
                    } else {
                        DistrictByLocation.Region region = districtByLocation.region.get(0);
                        if (region != null) {
                            if (address == null) {
                                addAddress(latLng, region);
                            } else {
                                address.lat = latLng.latitude;
                                address.lon = latLng.longitude;
                                address.city = region.city;
                                address.neighborhood = region.id;
                                address.address = fullAddress.getText().toString();
                                updateAddress();
                            }
                        }
                    }
                } else {
                    onAddAddress(null);
                }
            } else {
                Utils.hideProgress();
                Utils.showAlert(getActivity(), Utils.getError(baseResponse.error));
            }
        } else {
            onAddAddress(null);
        }
    }


    /**
     * Sends the edited address from a background thread; the reply is handled by onUpdateAddress
     * on the UI thread.
     */
    @Background
    void updateAddress() {
        onUpdateAddress(RequestManager.getInstance().updateAddress(address));
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onUpdateAddress(BaseResponse baseResponse) {
        Utils.hideProgress();
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                if (newAddressCallback != null) {
                    newAddressCallback.requestNewAddress();
                }
                dismiss();
            } else {
                Utils.showAlert(getActivity(), Utils.getError(baseResponse.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> btnConfirmAddress());
        }
    }

    /**
     * Sends the region's city and id as strings, together with the typed text and the looked-up
     * point; the reply goes to onAddAddress.
     */
    @Background
    void addAddress(LatLng latLng, DistrictByLocation.Region region) {
        onAddAddress(RequestManager.getInstance().addAddress(String.valueOf(region.city), String.valueOf(region.id), fullAddress.getText().toString(),
                null, latLng));
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onAddAddress(BaseResponse baseResponse) {
        Utils.hideProgress();
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                if (newAddressCallback != null) {
                    newAddressCallback.requestNewAddress();
                }
                dismiss();
            } else {
                Utils.showAlert(getActivity(), Utils.getError(baseResponse.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> btnConfirmAddress());
        }
    }

    /**
     * Cleared in onDestroy, so a recreated dialog has no callback until this is called again.
     */
    public void setNewAddressCallback(NewAddressCallback newAddressCallback) {
        this.newAddressCallback = newAddressCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.newAddressCallback = null;
    }

    /**
     * Acts only for request code 1 with the first permission granted. It reads the map's location
     * 500 ms later, and a null fix makes zoomToUser use the fallback view. This path neither loads
     * the region nor installs the location-change listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            mMap.setMyLocationEnabled(true);
            new Handler().postDelayed(() -> zoomToUser(mMap.getMyLocation()), 500);
        }
    }

    /**
     * With onlyInRestaurantArea set and a restaurant present, any id in its delivery_region list
     * passes. Otherwise a new address accepts any region, and an edited one only its own
     * neighborhood. For example, an address in region 7 moved to a point in region 8 is rejected.
     */
    boolean isMachRestaurant(int regionId) {
        if (onlyInRestaurantArea && ShoppingList.getInstance().restaurant != null) {
            return ShoppingList.getInstance().restaurant.delivery_region.contains(regionId);
        } else {
            return address == null || address.neighborhood == regionId;
        }
    }
}
