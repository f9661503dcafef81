/*
 * LocationSourceWrapper passes this to a MaptexLocationSource when it is activated. It hands each
 * Location it receives straight to the Google map's listener and keeps a reference to the wrapper
 * that owns it.
 */
package ir.zallenex.sdk_map.wrapper;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

class LocationChangedListenerWrapper implements MaptexLocationSource.OnLocationChangedListener{

    final LocationSourceWrapper owner;
    final LocationSource.OnLocationChangedListener listener;

    LocationChangedListenerWrapper(LocationSourceWrapper owner, LocationSource.OnLocationChangedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
    }
}
