/*
 * Bridges GoogleMap camera-move callbacks to a MaptexMap listener, forwarding each event with no
 * arguments and no filtering.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveListenerWrapper implements GoogleMap.OnCameraMoveListener {
    final MaptexMap.OnCameraMoveListener cameraMoveListener;
    final MaptexMap map;

    CameraMoveListenerWrapper(final MaptexMap map,
                              final MaptexMap.OnCameraMoveListener listener) {
        this.map = map;
        this.cameraMoveListener = listener;
    }

    @Override
    public void onCameraMove() {
        // There is no null check, so the constructor must receive a non-null listener.
        cameraMoveListener.onCameraMove();
    }
}
