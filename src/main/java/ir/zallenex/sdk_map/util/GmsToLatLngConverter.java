/*
 * Copies each Google point's coordinates into a new Maptex point, one for one.
 */
package ir.zallenex.sdk_map.util;

import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Google points into Maptex points, keeping their order.
 */
public final class GmsToLatLngConverter {

    private GmsToLatLngConverter() {
    }

    public static List<MaptexLatLng> convert(List<LatLng> points) {
        // The result is sized to the input, and a null list or null element throws
        // NullPointerException.
        List<MaptexLatLng> converted = new ArrayList<>(points.size());
        for (LatLng point : points) {
            converted.add(new MaptexLatLng(point.latitude, point.longitude));
        }
        return converted;
    }
}
