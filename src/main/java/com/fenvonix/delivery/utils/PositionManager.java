/*
 * Wraps the platform LocationManager as a shared instance: start registers one listener for
 * network and GPS updates, the listener broadcasts POSITION_CHANGED and stores each fix in Pref,
 * and getLocation picks the better of the two last known fixes, drops it when older than a minute
 * and may fall back to the Pref copy. The distance methods measure from that location and return
 * -1 when none is available. The static context is set only by getInstance, so the other methods
 * rely on it having run first.
 */
package com.fenvonix.delivery.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.google.android.gms.maps.model.LatLng;

public class PositionManager
{
	public static String POSITION_CHANGED = "com.fenvonix.delivery.POSITION_CHANGED";
	private static PositionManager mPositionManager;
	private LocationManager mLocationManager = null;

	/**
	 * Minimum time between updates, passed to requestLocationUpdates for both providers.
	 */
	private static final int POSITION_REQUEST_INTERVAL = 30 * 1000; // 30 seg
	/**
	 * 60000 ms, used both as the maximum age of a usable fix and as the gap that makes one fix
	 * significantly newer than another.
	 */
	private static final int TTL_OF_POSITION_FIX = 1 * 60 * 1000; //Minuti in millisecondi

	private boolean sendNotification = false;

	private static Context mContext;

	private Location mLastLocation = null;
	
	public static PositionManager getInstance()
	{
		// Rebinds the application context on every call, even when the instance already exists.
		mContext = MainApplication.getInstance().getApplicationContext();
		
		if(mPositionManager == null)
		{
			mPositionManager = new PositionManager();
			mPositionManager.start();
		}
		
		return mPositionManager;
	}

	public static PositionManager getInstance(boolean shouldStartNow)
	{
		mContext = MainApplication.getInstance().getApplicationContext();
		
		if(mPositionManager == null)
		{
			mPositionManager = new PositionManager();
			// The flag matters only on the first call; once an instance exists it is returned
			// without starting.
			if(shouldStartNow) mPositionManager.start();
		}
		
		return mPositionManager;
	}
	
	public void start()
	{
		if(mLocationManager == null) mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		// With the network provider off this returns before GPS is registered too, so no updates
		// arrive from either.
		if(!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return;
		if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;

        // Each provider sends at most one update per 30 s and 200 m; both share mLocationListener,
        // so a single removeUpdates in stop cancels both.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, POSITION_REQUEST_INTERVAL, 200, mLocationListener);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, POSITION_REQUEST_INTERVAL, 200, mLocationListener);
	}


	public void stop()
	{

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return ;

		// Nothing to remove if neither start nor getLocation ever obtained the LocationManager.
		if (mLocationManager == null) return;

		mLocationManager.removeUpdates(mLocationListener);
	} 
	
	public float getDistanceFrom(Location location)
	{
		return getDistanceFrom(location.getLatitude(), location.getLongitude());
	}
	
	public float getDistanceFrom(LatLng location)
	{
		return getDistanceFrom(location.latitude, location.longitude);
	}
	
	public float getDistanceFrom(double latitude, double longitude)
	{
		Location currLocation = getLocation();
		if(currLocation == null) return -1;
		
		Location returnLocation = new Location("pwl");
		returnLocation.setLatitude(latitude);
		returnLocation.setLongitude(longitude);
		
		// Kilometres: distanceTo gives metres, e.g. 2500 m returns 2.5.
		return currLocation.distanceTo(returnLocation) / 1000;
	}

	public float getDistanceFromPure(double latitude, double longitude)
	{
		return getDistanceFromPure(latitude, longitude, false);
	}
	
	public float getDistanceFromPure(double latitude, double longitude, boolean isPATCalledForNotification)
	{
		Location currLocation = getLocation(isPATCalledForNotification);
		if(currLocation == null) return -1;

		Location returnLocation = new Location("pwl");
		returnLocation.setLatitude(latitude);
		returnLocation.setLongitude(longitude);

		// Metres, unlike getDistanceFrom.
		return currLocation.distanceTo(returnLocation);
	}

	public Location getLocation()
	{
		return getLocation(false);
	}

	public Location getLocation(boolean isPATCalledForNotification)
	{
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null;

		if(mLocationManager == null) mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		Location retLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		// The network fix is kept only if it beats the GPS fix; a missing GPS fix keeps the
		// network one and a missing network fix takes GPS.
		if(!isBetterLocation(retLocation, gpsLocation)) retLocation = gpsLocation;

		// A fix taken 90 s ago exceeds the 60 s limit and is dropped here.
		if(retLocation != null && System.currentTimeMillis() - retLocation.getTime() > TTL_OF_POSITION_FIX) retLocation = null;

		if (retLocation != null) mLastLocation = retLocation;


		//Check locations in Localstore!IF null!
		if(retLocation == null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 		retLocation = Pref.getInstance().getLastLocation();

		// Records whether a notification-driven caller got no location; onLocationChanged clears
		// the flag. The result, even null, is then written back to Pref.
		if(retLocation == null) sendNotification = isPATCalledForNotification;

		//SAVE the Location in LocalStore!
		Pref.getInstance().setLastLocation(retLocation);

		return retLocation;

	}
	
	private LocationListener mLocationListener = new LocationListener()
	{
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			Intent intent = new Intent(POSITION_CHANGED);
            MainApplication.getInstance().sendBroadcast(intent);

		}
		
		public void onProviderEnabled(String provider)
		{
			Intent intent = new Intent(POSITION_CHANGED);
            MainApplication.getInstance().sendBroadcast(intent);

		}
		
		public void onProviderDisabled(String provider)
		{
			Intent intent = new Intent(POSITION_CHANGED);
            MainApplication.getInstance().sendBroadcast(intent);

		}
		
		public void onLocationChanged(Location location)
		{
			Intent intent = new Intent(POSITION_CHANGED);
            MainApplication.getInstance().sendBroadcast(intent);
			// Every delivered fix overwrites the stored location before the cached field is
			// updated.
			Pref.getInstance().setLastLocation(location);
			
			if(location != null) mLastLocation = location;

			if(sendNotification)
			{
				sendNotification = false;
			}
		}
	};
	
	//PRIVATE UTILITY FUNCTIONS
	private boolean isBetterLocation(Location location, Location currentBestLocation)
	{
	    // A missing second fix always loses and a missing first fix always wins, so the first
	    // argument is chosen only when it is present or the other is absent.
	    if (currentBestLocation == null) 			return true;
	    if(location == null) 						return false;

	    // Positive when the first fix is newer; beyond 60 s either way, age decides alone.
	    long timeDelta = location.getTime() - currentBestLocation.getTime();
	    boolean isSignificantlyNewer = timeDelta > TTL_OF_POSITION_FIX;
	    boolean isSignificantlyOlder = timeDelta < -TTL_OF_POSITION_FIX;
	    boolean isNewer = timeDelta > 0;

	    if(isSignificantlyNewer) 					return true;
	    else if(isSignificantlyOlder) 				return false;

	    // Lower accuracy values are better. Example: network 40 m and GPS 10 m, network 5 s newer:
	    // delta 30 makes it less accurate, but not by over 200, and the providers differ, so false
	    // and GPS wins.
	    int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
	    boolean isLessAccurate = accuracyDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	    boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

	    if(isMoreAccurate) 							return true;
	    else if(isNewer && !isLessAccurate) 		return true;
	    else if(isNewer && !isSignificantlyLessAccurate && isFromSameProvider) return true;
	    else 										return false;
	}
	  
	private boolean isSameProvider(String provider1, String provider2)
	{
	    // Two null providers count as the same.
	    if (provider1 == null) return provider2 == null;
	    return provider1.equals(provider2);
	}
}
