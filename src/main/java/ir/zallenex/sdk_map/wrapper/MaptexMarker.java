package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Thin wrapper over one Marker. Equality and hash code come from the wrapped marker, so two
 * wrappers of the same marker find the same entry in a map.
 */
public final class MaptexMarker {

    /** The original google map sdk marker. */
    final Marker mOriginal;

    private MaptexMarker(Marker original) {
        mOriginal = original;
    }

    /**
     * A new wrapper on every call; compare wrappers with equals, not ==.
     */
    public static MaptexMarker obtain(Marker original) {
        return new MaptexMarker(original);
    }

    public MaptexLatLng getPosition() {
        LatLng position = mOriginal.getPosition();
        return new MaptexLatLng(position.latitude, position.longitude);
    }

    /**
     * Removes the marker from the map.
     */
    public void remove() {
        mOriginal.remove();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaptexMarker)) {
            return false;
        }
        return mOriginal.equals(((MaptexMarker) other).mOriginal);
    }

    @Override
    public int hashCode() {
        return mOriginal.hashCode();
    }
}
