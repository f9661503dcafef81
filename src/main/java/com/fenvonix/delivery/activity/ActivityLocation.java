/*
 * Lets the user settle on a city and district, then moves on to kitchen selection. setupLocation
 * asks for location permission on Android M and later, builds googleApiClient and locationRequest,
 * and pre-fills the address from the user's saved address marked last, or else the first one.
 * While resumed, each location broadcast triggers a server lookup of the district for the last
 * known location, and a granted permission does the same. onActivityResult stores choices from the
 * address text, city, map and address screens in UserSession. Once a district is known it opens
 * the kitchen screen and finishes with RESULT_OK.
 */
package com.fenvonix.delivery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.g_2;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.util.DialogHelper;
import com.fenvonix.delivery.util.LocationHelper;
import com.fenvonix.delivery.util.UserSession;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.User;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import org.a.a.b_2;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityLocation extends AppCompatActivity
        implements e.b_2, e.c_2, i {


    TextView addressText;
    ImageView backgroundImage;
    ImageView locationButton;
    View districtView;
    View cityView;

    protected e googleApiClient;
    protected LocationRequest locationRequest;

    int addressId = 0;
    int cityId = 0;
    /**
     * The region finishWithSelection commits. It comes from a saved address or the first region of
     * a lookup, and each lookup clears it first.
     */
    DistrictByLocation.Region selectedRegion;

    /**
     * onActivityResult matches on the request codes below, so each code must stay distinct from
     * the others.
     */
    int resolutionRequestCode = 100;
    int addressRequestCode = 999;

    int addressTextRequestCode = 1;
    int cityRequestCode = 3;
    int mapRequestCode = 2;

    /**
     * Registered in onResume and unregistered in onPause, so lookups only happen while the screen
     * is in front.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDistrictByLocation(LocationHelper.getInstance().getLastLocation());
        }
    };


    /**
     * Turns a saved address into a region, so a saved address can be committed the same way as a
     * looked-up district. The address must be non-null.
     */
    private void applyAddress(Address address) {
        addressText.setText(address.address);

        cityId = address.city;
        selectedRegion = new DistrictByLocation.Region();
        selectedRegion.city = address.city;
        selectedRegion.city_name = address.city_name;
        selectedRegion.id = address.neighborhood;
        selectedRegion.name = address.neighborhood_name;
    }

    void setupLocation() {

        // Request code 2 here must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!DialogHelper.hasLocationPermission(this))
                requestPermissions(DialogHelper.LOCATION_PERMISSIONS, 2);

        googleApiClient = new e.a_2(this)
                .a(com.google.android.gms.location.e.a)
                .a((e.b_2) this)
                .a((e.c_2) this)
                .b();

        googleApiClient.b();
        locationRequest = LocationRequest.a();
        locationRequest.a(100);
        locationRequest.a(30000L);
        locationRequest.b(5000L);

        locationButton.setVisibility(View.VISIBLE);
        g_2.a(this).a(Integer.valueOf(R.raw.location_button)).j().a(locationButton);

        // A missing user, a null address list or an empty one hides the address text and the
        // district and city views.
        User user = UserSession.getUser();
        if (user != null && user.addresses != null && !user.addresses.isEmpty()) {
            // prefer the address used last, else the first one
            Address address = user.addresses.get(0);

            for (Address a : user.addresses) {
                if(a.is_last) {
                    address = a;
                    break;
                }
            }
            applyAddress(address);

        } else {
            addressText.setVisibility(View.INVISIBLE);

            districtView.setVisibility(View.INVISIBLE);
            cityView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null location skips the lookup and leaves the current selection and text as they are.
     */
    void loadDistrictByLocation(Location lastLocation) {
        if (lastLocation != null)
            applyDistrict(ServerApi.getInstance().getDistrictByLocation(lastLocation.getLatitude(), lastLocation.getLongitude()));
    }

    /**
     * Builds a settings request from locationRequest with a true flag and passes this activity as
     * the callback for the check.
     */
    @Override
    public void a(Bundle bundle) {
        LocationSettingsRequest.a_2 builder = new LocationSettingsRequest.a_2().a(locationRequest);
        builder.a(true);

        com.google.android.gms.location.e.d.a(googleApiClient, builder.a()).a(this);
    }

    /**
     * Selection and text are cleared before checking the response. A null or empty result
     * therefore leaves nothing selected, and finishWithSelection then does nothing. Otherwise the
     * first region is taken.
     */
    void applyDistrict(DistrictByLocation districtByLocation) {
        selectedRegion = null;

        addressText.setText("");
        if (districtByLocation == null || districtByLocation.region == null || districtByLocation.region.isEmpty()) {
            return;
        }
        addressText.setText(districtByLocation.region.get(0).name);
        selectedRegion = districtByLocation.region.get(0);
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(ConnectionResult connectionResult) {

    }

    @Override
    public void a(h result) {

        final Status status = result.a();
        switch (status.e()) {
            // location settings can be fixed by the user through a system dialog
            case 6:
                try {
                    status.a(this, resolutionRequestCode);
                } catch (IntentSender.SendIntentException e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void openMap() {
        ActivityMapMyLocation_.intent(this).a(mapRequestCode);
    }

    /**
     * Opens the picker only when the user has more than one saved address; with one or none
     * nothing happens. UserSession must hold a user with a non-null address list here.
     */
    void selectAddress() {
        if(UserSession.getUser().addresses.size() > 1)
            ActivitySelectAddress_.intent(this).a("USER", UserSession.getUser()).a(addressRequestCode);
    }

    /**
     * Does nothing while no region is selected. Otherwise it writes city and district into
     * UserSession, opens the kitchen screen and closes with RESULT_OK.
     */
    void finishWithSelection() {

        if (selectedRegion != null) {
            UserSession.setCityId(selectedRegion.city);
            UserSession.setCityName(selectedRegion.city_name);
            UserSession.setDistrictId(selectedRegion.id);
            UserSession.setDistrictName(selectedRegion.name);
            ActivitySelectKitchen_.intent(this).a();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The text is shown even when the id is 0, but only a non-zero id commits the district and
        // leaves. The city already in UserSession is kept.
        if(requestCode == addressTextRequestCode && resultCode == RESULT_OK) {
            addressText.setText(data.getStringExtra("text"));
            addressId = data.getIntExtra("id", 0);
            if(addressId != 0) {
                UserSession.setDistrictId(addressId);
                UserSession.setDistrictName(data.getStringExtra("text"));

                ActivitySelectKitchen_.intent(this).a();
                setResult(RESULT_OK);
                finish();
            }

        } else if(requestCode == cityRequestCode && resultCode == RESULT_OK){
            // A city result stores the city and then offers the address picker; it does not close
            // the screen.
            cityId = data.getIntExtra("id", 0);
            if(cityId != 0) {
                UserSession.setCityId(cityId);
                UserSession.setCityName(data.getStringExtra("text"));

                selectAddress();
            }
        } else if(requestCode == mapRequestCode && resultCode == RESULT_OK){
            // Unlike the address text result, this one also overwrites the city id, and with 0 if
            // the extra is missing.
            addressText.setText(data.getStringExtra("text"));
            addressId = data.getIntExtra("id", 0);
            cityId = data.getIntExtra("city_id", 0);
            if(addressId != 0) {
                UserSession.setDistrictId(addressId);
                UserSession.setCityId(cityId);
                UserSession.setDistrictName(data.getStringExtra("text"));
                UserSession.setCityName(data.getStringExtra("text_city"));

                ActivitySelectKitchen_.intent(this).a();
                setResult(RESULT_OK);
                finish();
            }
        } else if(requestCode == mapRequestCode && resultCode == 1){
            selectAddress();
        } else if(requestCode == addressRequestCode && resultCode == RESULT_OK) {
            // The chosen address becomes the only one marked is_last, matched by id. The user is
            // saved again so that setupLocation prefers this address next time.
            Address address = ((Address) data.getSerializableExtra("address"));
            applyAddress(address);
            User user = UserSession.getUser();

            // mark the chosen address as the last used one
            for (int i = 0; i < user.addresses.size(); i++) {
                Address a = user.addresses.get(i);
                if(a.id == address.id)
                    a.is_last = true;
                else
                    a.is_last = false;

                user.addresses.set(i, a);
            }
            UserSession.setUser(user);

            finishWithSelection();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both steps share one try: if unregistering throws, the exception is printed and
     * stopLocationUpdates is skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(locationReceiver);
            LocationHelper.getInstance().stopLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and only for the request made in setupLocation.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            if (requestCode == 2)
                loadDistrictByLocation(LocationHelper.getInstance().getLastLocation());
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            registerReceiver(locationReceiver, new IntentFilter(LocationHelper.LOCATION_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A value of 13 takes the first branch. A value of 8 fails it and passes the second, being
        // below 16 and at least 5. A value of 16 or more, or below 5, falls through to the last
        // image.
        b_2 dateTime = b_2.a();

        // background picture depends on the hour of the day
        if (dateTime.i() >= 12 && dateTime.i() < 16)
            backgroundImage.setImageResource(R.drawable.splash_1200_1600);
        else if (dateTime.i() < 16 && dateTime.i() >= 5)
            backgroundImage.setImageResource(R.drawable.bg);
        else
            backgroundImage.setImageResource(R.drawable.splash_1600_0500);

        // Until UserSession reports onboarding done, the help screen with type 2 opens on every
        // resume.
        if(!UserSession.isOnboarded())
            ActivityHelp_.intent(this).a("type", 2).a();
    }

}
