package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Wraps each GoogleMap from Play services in a new MaptexMap, so the callback of a MaptexFragment
 * only ever receives the wrapper.
 */
class ReadyCallbackRelay implements OnMapReadyCallback {
    final MaptexFragment fragment;
    final OnMaptexReadyCallback callback;

    ReadyCallbackRelay(final MaptexFragment fragment, final OnMaptexReadyCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.callback.onMaptexReady(new MaptexMap(googleMap));
    }
}
