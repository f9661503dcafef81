/*
 * Turns a ready GoogleMap from a MaptexView into a MaptexMap and hands it to an
 * OnMaptexReadyCallback.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MaptexViewReadyListener implements OnMapReadyCallback {

    final MaptexView view;

    final OnMaptexReadyCallback callback;

    MaptexViewReadyListener(final MaptexView view, final OnMaptexReadyCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Each ready notification builds a new MaptexMap wrapper around the given GoogleMap.
        MaptexMap map = new MaptexMap(googleMap);
        callback.onMaptexReady(map);
    }
}
