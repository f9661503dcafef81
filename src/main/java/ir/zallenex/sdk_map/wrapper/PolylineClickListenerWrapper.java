/*
 * Forwards Google map polyline clicks to a MaptexMap listener. Each Polyline is converted through
 * MaptexPolyline.obtain before the callback, and the map reference is kept beside the listener.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

class PolylineClickListenerWrapper implements GoogleMap.OnPolylineClickListener {
    final MaptexMap map;
    final MaptexMap.OnPolylineClickListener listener;

    PolylineClickListenerWrapper(MaptexMap googleMap, MaptexMap.OnPolylineClickListener onPolylineClickListener) {
        this.map = googleMap;
        this.listener = onPolylineClickListener;
    }
    @Override
    public void onPolylineClick(Polyline polyline) {
        listener.onPolylineClick(MaptexPolyline.obtain(polyline));
    }

}
