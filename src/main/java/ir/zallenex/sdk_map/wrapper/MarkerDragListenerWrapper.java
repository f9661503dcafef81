/*
 * Forwards GoogleMap marker-drag callbacks to a MaptexMap drag listener, passing each Google
 * Marker through MaptexMarker.obtain first, so the listener receives MaptexMarker objects.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerDragListenerWrapper implements GoogleMap.OnMarkerDragListener {
    final MaptexMap.OnMarkerDragListener markerDragListener;
    final MaptexMap map;

    MarkerDragListenerWrapper(final MaptexMap map,
                              final MaptexMap.OnMarkerDragListener listener) {
        this.map = map;
        markerDragListener = listener;
    }


    @Override
    public void onMarkerDrag(Marker googleMarker) {
        // Start, drag and end each map onto the listener method of the same name, in whatever
        // order GoogleMap delivers them.
        markerDragListener.onMarkerDrag(MaptexMarker.obtain(googleMarker));
    }

    @Override
    public void onMarkerDragEnd(Marker googleMarker) {
        markerDragListener.onMarkerDragEnd(MaptexMarker.obtain(googleMarker));
    }

    @Override
    public void onMarkerDragStart(Marker googleMarker) {
        markerDragListener.onMarkerDragStart(MaptexMarker.obtain(googleMarker));
    }
}
