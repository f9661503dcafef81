/*
 * Passes GoogleMap's my-location change events to a MaptexMap listener, handing over the same
 * Location object it received, with no filtering.
 */
package ir.zallenex.sdk_map.wrapper;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MyLocationListenerWrapper implements GoogleMap.OnMyLocationChangeListener {
    final MaptexMap.OnMyLocationChangeListener myLocationListener;
    final MaptexMap map;

    MyLocationListenerWrapper(final MaptexMap map,
                              final MaptexMap.OnMyLocationChangeListener listener) {
        this.map = map;
        this.myLocationListener = listener;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // There is no null check, so the listener must be non-null.
        myLocationListener.onMyLocationChange(location);
    }
}
