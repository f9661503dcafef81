package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzaq;

/**
 * Passes the map delegate from Play services on to an OnMapReadyCallback as a GoogleMap.
 */
final class SupportFragmentMapReadyDelegate extends zzaq {
    private OnMapReadyCallback mapReadyCallback;

    SupportFragmentMapReadyDelegate(final SupportMaptexFragment.LifecycleDelegate lifecycleDelegate, OnMapReadyCallback cb) {
        this.mapReadyCallback = cb;
    }

    @Override
    public final void zza(IGoogleMapDelegate delegate) {
        // Each delegate from Play services is wrapped in a new GoogleMap before reaching the
        // callback. cb must be non-null, or this throws.
        this.mapReadyCallback.onMapReady(new GoogleMap(delegate));
    }
}
