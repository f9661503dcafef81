/*
 * A bottom dialog for picking a delivery point on a map and saving it, either as a new address or
 * as an edit of an address delivered through a sticky EventBus event. Once the map is ready, the
 * camera-idle listener keeps currentLatLong at the centre of the view, and that centre is the
 * point the user chooses. Confirming sends the point to the districts lookup. The first region
 * returned must pass isMachRestaurant before the address is added or updated, and the result
 * reaches NewAddressCallback before the dialog closes. Permission results, the map's first fix, a
 * position broadcast and the location provider all call zoomToUser, which moves the camera at most
 * once.
 */
package com.fenvonix.delivery.View.Dialog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.AddressContainer;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.EditAddressModel;
import com.fenvonix.delivery.Service.Model.Region;
import com.fenvonix.delivery.Service.Model.RegionContainer;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Dialog.Callbacks.NewAddressCallback;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.wrapper.MaptexCameraPosition;
import ir.zallenex.sdk_map.wrapper.MaptexCameraUpdateFactory;
import ir.zallenex.sdk_map.wrapper.MaptexMap;
import ir.zallenex.sdk_map.wrapper.MaptexPolygonOptions;
import ir.zallenex.sdk_map.wrapper.OnMaptexReadyCallback;
import ir.zallenex.sdk_map.wrapper.SupportMaptexFragment;

import locationprovider.davidserrano.com.LocationProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class DialogAddNewAddress extends DialogBaseBottom implements OnMaptexReadyCallback,LocationProvider.LocationCallback {
    SigninViewModel signinViewModel;
    MainViewModel mainViewModel;
    LocationProvider locationProvider;
    @BindView(R.id.clickShowMyPosition)
    Button clickShowMyPosition;
    @BindView(R.id.addressName)
    EditText addressName;
    @BindView(R.id.fullAddress)
    EditText fullAddress;
    @BindView(R.id.btnConfirmAddress)
    Button btnConfirmAddress;
    private MaptexMap mMap;
    private SupportMaptexFragment mMapFragment;
    private NewAddressCallback newAddressCallback;
    /**
     * Address being edited, taken from the sticky EditAddressModel. While null, a confirm creates
     * a new address instead of updating one.
     */
    Address address;
    /**
     * When true and ShoppingList holds a restaurant, isMachRestaurant accepts only that
     * restaurant's delivery_region ids.
     */
    boolean onlyInRestaurantArea;
    private Region mRegion;
    /**
     * Camera target from the last camera-idle event. It stays null until the map first settles,
     * and confirm refuses to continue while it is null.
     */
    private MaptexLatLng currentLatLong;
    /**
     * Latch set by the first camera move in zoomToUser. After that, no location source moves the
     * camera again, so later fixes don't pull the view away from where the user panned.
     */
    boolean myLocationChanged =false;


    @Override
    protected void init() {
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        if (getActivity()!=null){
            // The map fragment is created and its async map request started only on the first
            // init. Later calls place the same fragment back into R.id.map.
            if (mMapFragment == null) {
                mMapFragment = SupportMaptexFragment.newInstance();
                mMapFragment.getMaptexAsync(this);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.map, mMapFragment).commit();
            }
        // The provider reports fixes through onNewLocationAvailable after AccessLocation calls
        // requestLocation.
        locationProvider = new LocationProvider.Builder()
                .setContext(getContext())
                .setListener(this)
                .create();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_add_new_address;
    }

    public void setNewAddressCallback(NewAddressCallback newAddressCallback) {
        this.newAddressCallback = newAddressCallback;
    }

    @OnClick(R.id.btnConfirmAddress)
    public void btnConfirmAddress(){
        if (!fullAddress.getText().toString().isEmpty()&&currentLatLong!=null){
            Utils.hideKeyboardInFragment(this);
            Utils.showProgress(getActivity());
            getRegion(currentLatLong);
        }else {
            fullAddress.setError(getString(R.string.text_toast_fill_all_fields));
        }
    }

    /**
     * Only the first region from the lookup is used. A null response shows the default error, and
     * a non-zero code shows the error for that code. A null region list shows nothing. An empty
     * list, or a region rejected by isMachRestaurant, shows the outside-region alert. For example,
     * error 0 with an empty list gives that alert.
     */
    void getRegion(MaptexLatLng latLng){
        mainViewModel.getDistricts(latLng.latitude,latLng.longitude).observe(this, response->{
            // Progress from btnConfirmAddress is hidden as soon as any response arrives. The
            // update path then runs without a progress indicator.
            Utils.hideProgress();
            if (response!=null){
                if (response.error==0) {
                    if (response.getRegion()!=null){ 
                        if (!response.getRegion().isEmpty()&&isMachRestaurant(response.getRegion().get(0).getId())) {
                            Region region = response.getRegion().get(0);
                            if (region!=null){
                                    // With no address, a new one is created. Otherwise the
                                    // existing Address is changed in place: point, city, region id
                                    // stored as neighborhood, and the trimmed text. Then it is
                                    // sent.
                                    if (address ==null)
                                        addAddress(latLng,region);
                                    else {
                                        address.setLat(latLng.latitude);
                                        address.setLon(latLng.longitude);
                                        address.setCity(region.getCity());
                                        address.setNeighborhood(region.getId());
                                        address.setAddress(fullAddress.getText().toString().trim());
                                        updateAddress();
                                    }
                            }
                        }else
                            Utils.showAlert(getActivity(),getString(R.string.error_outside_of_region));
                    }
                }else
                    Utils.showError(getActivity(),Utils.getError(response.error));
            }else
                Utils.showError(getActivity(),Utils.getError(R.string.error_default_title));
        });
    }

    void updateAddress(){
        mainViewModel.updateaddress(address).observe(this, this::onUpdateAddress);
    }
    /**
     * On success, the same edited Address object goes to requestUpdateAddress, and then the dialog
     * closes. Error handling follows getRegion: the error for the code, or the default error when
     * the response is null.
     */
    void onUpdateAddress(BaseResponse response){
        Utils.hideProgress();
        if (response!=null){
            if (response.error==0){
                if (newAddressCallback!=null)
                    newAddressCallback.requestUpdateAddress(address);
                dismiss();
            }else
                Utils.showError(getActivity(),Utils.getError(response.error));
        }else
            Utils.showError(getActivity(),Utils.getError(R.string.error_default_title));
    }

    /**
     * City and region id are sent as strings, with a null fourth argument and the saved token. On
     * success only the new address id from the response reaches requestNewAddress.
     */
    private void addAddress(MaptexLatLng latLng, Region region) {
        mainViewModel.addaddress(String.valueOf(region.getCity()),String.valueOf(region.getId()),fullAddress.getText().toString(),null, latLng,Pref.getInstance().getToken()).observe(this,response->{
            Utils.hideProgress();
            if (response!=null){
                if (response.error==0){
                    if (newAddressCallback!=null)
                        newAddressCallback.requestNewAddress(response.getAddress().getId());
                    dismiss();
                }else
                    Utils.showError(getActivity(),Utils.getError(response.error));
            }else
                Utils.showError(getActivity(),Utils.getError(R.string.error_default_title));
        });

    }

    /**
     * -1 means there is no region to show. After a 200 ms delay, getDistrictById runs on the
     * single-thread executor because it returns its container directly. The result then goes to
     * onLoadRegion.
     */
    void loadRegion(int regionId){
        if (regionId!=-1) {
            Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                onLoadRegion(mainViewModel.getDistrictById(regionId));
                            }
                        });
                    }
                }, 200);



        }
    }


    void onLoadRegion(RegionContainer response){
        // The result arrives on the executor thread, so map work is posted back to the UI thread.
        // A null response leaves the map unchanged. A dialog closed before the result leaves it
        // without an activity, and the result is dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(()->{
            if (response != null) {
                mRegion = response.getRegion();
                moveCamera(calculateCentroid());
                showRegion();
            }
        });

    }

    /**
     * Returns the centre of the polygon's bounding box, not its area centroid. Each area point is
     * read as [lat, lon]. For example, (10,20), (12,20) and (12,26) give bounds 10..12 and 20..26,
     * so the centre is (11,23).
     */
    private LatLng calculateCentroid() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(double[] point : mRegion.getArea()){
            LatLng latLng = new LatLng(point[0], point[1]);
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        return bounds.getCenter();
    }

    /**
     * Runs on the main-thread executor at zoom 15 with tilt 30. mMap is already set here, because
     * loadRegion is started only from onMaptexReady.
     */
    private void moveCamera(LatLng point) {
        ExecutorManager.getInstance().forMainThreadTasks().execute(()->{
            MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder()
                        .target(new MaptexLatLng(point.latitude, point.longitude))
                        .zoom(15)
                        .tilt(30)
                        .build();
                mMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));

        });

    }



    /**
     * Draws the region as an accent-coloured outline with a transparent fill, adding vertices in
     * area order. clear() first removes any earlier shape, so only one outline is shown.
     */
    private void showRegion() {
        MaptexPolygonOptions options = new MaptexPolygonOptions()
            .fillColor(getResources().getColor(android.R.color.transparent))
            .strokeColor(getResources().getColor(R.color.colorAccent));
        for(double[] point : mRegion.getArea())
            options.add(new MaptexLatLng(new LatLng(point[0], point[1]).latitude, new LatLng(point[0], point[1]).longitude));
        mMap.clear();
        mMap.addPolygon(options);
    }

    @OnClick(R.id.clickShowMyPosition)
    void clickShowMyPosition(){
        if (mMap!=null&&mMap.getMyLocation()!=null){
            zoomToUser(mMap.getMyLocation());
        }else {
            Location location = PositionManager.getInstance(true).getLocation(true);
            if (location != null) {
                zoomToUser(location);
            } else {
                if (getActivity() != null) {
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsOptionsIntent);
                        }
                    }
                }
            }
        }

    }


    /**
     * Only the first call made while the map exists moves the camera. A real location is shown at
     * zoom 13, and a null location shows a fixed point at zoom 5. A call before the map is ready
     * changes nothing and leaves the latch open.
     */
    void zoomToUser(Location location){
        if (!myLocationChanged&&location!=null&&mMap!=null){
            myLocationChanged = true;
            MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder()
                    .target(new MaptexLatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(13)
                    .build();
            mMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));
        }else if (!myLocationChanged&&location==null&&mMap!=null){
            myLocationChanged = true;
            MaptexCameraPosition cameraPosition = new MaptexCameraPosition.Builder()
                    .target(new MaptexLatLng(33.156676, 54.18283))
                    .zoom(5)
                    .build();
            mMap.animateCamera(MaptexCameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 1, the request made in onMaptexReady, and checks only the
        // first result.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                mMap.setMyLocationEnabled(true);
                getDeviceLocation();
            }
        }
    }

    private void getDeviceLocation() {
        AccessLocation();
    }

    /**
     * On API 23 and above, fine and coarse permission are each requested if missing. Location is
     * requested in this call only when both are already granted. Below API 23 it goes ahead
     * directly.
     */
    private void AccessLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 2);
            }
            if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, 2);
            }
            if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
                locationProvider.requestLocation();
            }
        } else {
            mMap.setMyLocationEnabled(true);
            locationProvider.requestLocation();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null location here still sends the camera to the fixed fallback point, if the
            // camera has not moved yet.
            zoomToUser(PositionManager.getInstance(true).getLocation(true));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered only while resumed and removed in onPause. Failures, such as a missing
            // activity, are printed rather than thrown.
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(PositionManager.POSITION_CHANGED));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering when no receiver is registered throws. The catch keeps onPause going,
            // although PositionManager is then not stopped.
            getActivity().unregisterReceiver(broadcastReceiver);
            PositionManager.getInstance().stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sticky delivery hands over an event posted before this dialog subscribed. MAIN is used
     * because the handler writes to fullAddress. A null address leaves the text unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditAddressModel event) {
        this.address = event.getAddress();
        this.onlyInRestaurantArea = event.getOnlyInRestaurantArea();
        if (address!=null)
            fullAddress.setText(address.getAddress());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean onlyInRestaurantArea) {
        this.onlyInRestaurantArea = onlyInRestaurantArea;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes every sticky event on the default bus, not only the two types this dialog reads.
        // This keeps a later dialog from picking up this edit.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * With the restaurant restriction active, only ids in delivery_region pass. For example, with
     * [4,7], 7 passes and 5 fails. Otherwise a new address accepts any region, and an edited
     * address accepts only the neighborhood it already had.
     */
    boolean isMachRestaurant(int neighborhood){
        if (onlyInRestaurantArea && ShoppingList.getInstance().restaurant!=null){
            List<Integer> zones = ShoppingList.getInstance().restaurant.delivery_region;
            return zones.contains(neighborhood);
        }else if (address == null)
            return true;
        else if (address.getNeighborhood() ==neighborhood)
            return true;
        return false;
    }

    @Override
    public void onMaptexReady(MaptexMap Map) {
        mMap = Map;
        // Without permission on API 23 and above, only the permission request is made. In that
        // case the my-location layer, the region load and the first-fix listener are skipped.
        if (Build.VERSION.SDK_INT >= 23)
            if (!Utils.canAccessLocation(getActivity()))
                requestPermissions(Utils.LOCATION_PERMS, 1);
            else {
                mMap.setMyLocationEnabled(true);
                if (address!=null)
                    loadRegion(address.getNeighborhood());
                // The one-shot listener removes itself after the first fix, so only that fix calls
                // zoomToUser.
                mMap.setOnMyLocationChangeListener(location ->{
                    zoomToUser(location);
                    mMap.setOnMyLocationChangeListener(null);}
                );
            }
        else{
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(location -> {
                zoomToUser(location);
                mMap.setOnMyLocationChangeListener(null);
            });
        }
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Keeps the picked point equal to wherever the camera came to rest.
        mMap.setOnCameraIdleListener(() -> {
            currentLatLong = mMap.getCameraPosition().target;

        });
    }

    @Override
    public void onNewLocationAvailable(float lat, float lon) {
        // Wraps the provider's float coordinates in a Location so the same zoomToUser path is
        // used.
        Location location = new Location("userLocation");
        location.setLatitude(lat);
        location.setLongitude(lon);
        zoomToUser(location);
    }

    /**
     * The other provider callbacks do nothing in this dialog.
     */
    @Override
    public void updateLocationInBackground(float v, float v1) {
    }

    @Override
    public void networkListenerInitialised() {
    }

    @Override
    public void locationServicesNotEnabled() {
    }

    @Override
    public void locationRequestStopped() {
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }
}
