/*
 * Bridges GoogleMap camera-idle callbacks to a MaptexMap listener, forwarding each event with no
 * arguments and no filtering.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;

class CameraIdleListenerWrapper implements GoogleMap.OnCameraIdleListener {
    final MaptexMap.OnCameraIdleListener cameraIdleListener;
    final MaptexMap map;

    CameraIdleListenerWrapper(final MaptexMap map,
                              final MaptexMap.OnCameraIdleListener listener) {
        this.map = map;
        this.cameraIdleListener = listener;
    }

    @Override
    public void onCameraIdle() {
        // There is no null check, so the constructor must receive a non-null listener.
        cameraIdleListener.onCameraIdle();
    }
}
