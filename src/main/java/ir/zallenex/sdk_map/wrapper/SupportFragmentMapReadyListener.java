/*
 * Receives the ready GoogleMap for a SupportMaptexFragment and wraps it in a MaptexMap. It then
 * passes the wrapper to the stored OnMaptexReadyCallback.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class SupportFragmentMapReadyListener implements OnMapReadyCallback {
    final SupportMaptexFragment fragment;

    final OnMaptexReadyCallback callback;

    SupportFragmentMapReadyListener(final SupportMaptexFragment fragment, final OnMaptexReadyCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A new wrapper is made on every call.
        MaptexMap map = new MaptexMap(googleMap);
        this.callback.onMaptexReady(map);
    }
}
