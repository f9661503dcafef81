/*
 * Turns Google map taps into MaptexMap click callbacks. For each event it copies the latitude and
 * longitude of the LatLng into a new MaptexLatLng.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

class MapClickListenerWrapper implements GoogleMap.OnMapClickListener {

    final MaptexMap map;
    final MaptexMap.OnMapClickListener listener;

    MapClickListenerWrapper(MaptexMap map, MaptexMap.OnMapClickListener onMapClickListener) {
        this.map = map;
        this.listener = onMapClickListener;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        listener.onMapClick(new MaptexLatLng(latLng.latitude, latLng.longitude));
    }
}
