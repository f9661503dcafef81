package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.LocationSource;

/**
 * Lets a Maptex location source act as the location source of a Google map.
 */
class LocationSourceWrapper implements LocationSource {
    final MaptexMap map;
    final MaptexLocationSource source;

    LocationSourceWrapper(MaptexMap map, MaptexLocationSource source) {
        this.map = map;
        this.source = source;
    }

    /**
     * Activates the wrapped source, passing it a listener that forwards location updates.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Each activation creates a new forwarding listener around the one the map supplies.
        source.activate(new LocationChangedListenerWrapper(this, listener));
    }

    /**
     * Deactivates the wrapped source.
     */
    @Override
    public void deactivate() {
        source.deactivate();
    }

}
