package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Static factory only. Google's factory works only once the maps library is initialised, that
 * is, after a map has become ready.
 */
public final class MaptexBitmapDescriptorFactory {

    private MaptexBitmapDescriptorFactory() {
    }

    public static BitmapDescriptorHolder fromResource(int resourceId) {
        return new BitmapDescriptorHolder(BitmapDescriptorFactory.fromResource(resourceId));
    }
}
