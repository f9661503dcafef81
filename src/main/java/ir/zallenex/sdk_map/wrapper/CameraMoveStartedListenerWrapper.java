/*
 * Forwards the Google map's camera-move-started callback to a MaptexMap listener and passes the
 * reason code on unchanged. The map reference is stored beside the listener.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveStartedListenerWrapper implements GoogleMap.OnCameraMoveStartedListener{
    final MaptexMap map;
    final MaptexMap.OnCameraMoveStartedListener listener;

    CameraMoveStartedListenerWrapper(MaptexMap googleMap, MaptexMap.OnCameraMoveStartedListener onCameraMoveStartedListener) {
        this.map = googleMap;
        this.listener = onCameraMoveStartedListener;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        listener.onCameraMoveStarted(i);
    }

}
