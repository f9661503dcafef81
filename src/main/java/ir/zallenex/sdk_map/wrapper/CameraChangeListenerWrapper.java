/*
 * Bridges camera-change events from the Google map to a MaptexMap listener. Each CameraPosition is
 * converted through MaptexCameraPosition.obtain before it is passed on, and the map reference is
 * kept beside the listener.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListenerWrapper implements GoogleMap.OnCameraChangeListener{
    final MaptexMap map;
    final MaptexMap.OnCameraChangeListener listener;

    CameraChangeListenerWrapper(MaptexMap googleMap, MaptexMap.OnCameraChangeListener onCameraChangeListener) {
        this.map = googleMap;
        this.listener = onCameraChangeListener;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        listener.onCameraChange(MaptexCameraPosition.obtain(position));
    }

}
