/*
 * Copies each Maptex point's coordinates into a new Google point, one for one.
 */
package ir.zallenex.sdk_map.util;

import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Maptex points into Google points, keeping their order.
 */
public final class LatLngToGmsConverter {

    private LatLngToGmsConverter() {
    }

    public static List<LatLng> convert(List<MaptexLatLng> points) {
        List<LatLng> converted = new ArrayList<>(points.size());
        for (MaptexLatLng point : points) {
            // Google's LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so
            // longitude 190 comes back as -170.
            converted.add(new LatLng(point.latitude, point.longitude));
        }
        return converted;
    }
}
