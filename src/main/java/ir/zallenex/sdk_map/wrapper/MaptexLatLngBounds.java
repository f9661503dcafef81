package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Holds a Google bounds; only its builder makes one.
 */
public final class MaptexLatLngBounds {

    /** The original google map sdk bounds. */
    final LatLngBounds mOriginal;

    private MaptexLatLngBounds(LatLngBounds original) {
        mOriginal = original;
    }

    /**
     * The smallest bounds holding every included point. build() throws when no point was included.
     */
    public static final class Builder {
        private final LatLngBounds.Builder mOriginal = new LatLngBounds.Builder();

        public Builder include(MaptexLatLng point) {
            mOriginal.include(new LatLng(point.latitude, point.longitude));
            return this;
        }

        public MaptexLatLngBounds build() {
            return new MaptexLatLngBounds(mOriginal.build());
        }
    }
}
