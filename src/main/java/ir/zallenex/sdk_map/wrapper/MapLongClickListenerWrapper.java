/*
 * Turns Google map long presses into MaptexMap long-click callbacks. For each event it builds a
 * new MaptexLatLng from the latitude and longitude of the LatLng.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

class MapLongClickListenerWrapper implements GoogleMap.OnMapLongClickListener {

    final MaptexMap map;
    final MaptexMap.OnMapLongClickListener listener;

    MapLongClickListenerWrapper(MaptexMap map, MaptexMap.OnMapLongClickListener onMapClickListener) {
        this.map = map;
        this.listener = onMapClickListener;
    }


    @Override
    public void onMapLongClick(LatLng latLng) {
        listener.onMapLongClick(new MaptexLatLng(latLng.latitude, latLng.longitude));
    }
}
