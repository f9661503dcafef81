package ir.zallenex.sdk_map.wrapper;

import android.location.Location;

/**
 * Supplies device locations to a map. The map activates it with a listener to report each new
 * location to, and deactivates it when the locations are no longer needed.
 */
public interface MaptexLocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
