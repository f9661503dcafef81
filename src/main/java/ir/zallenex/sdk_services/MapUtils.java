/*
 * Decides whether a point lies inside a polygon by ray casting, and reads coordinate lists from
 * JSON assets. containsLocation works in radians and measures each edge, and the point, from the
 * edge's start longitude. It toggles a flag whenever intersects reports a crossing, and geodesic
 * picks great-circle or rhumb-line edges. getTrafficPoses and getEvenOddPoses call getMapPoses,
 * which loads its text through loadJSONFromAsset using ServiceSDK's context.
 */
package ir.zallenex.sdk_services;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MapUtils {

    // Ray casting: the point is inside when it crosses an odd number of edges.
    public static boolean containsLocation(double lat, double lng, List<MaptexLatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        // An empty polygon contains nothing.
        if (size == 0) return false;

        double polyLat = Math.toRadians(lat);
        double polyLng = Math.toRadians(lng);
        // The last vertex starts as the previous one, so the first pass tests the closing edge
        // from last to first.
        double polyLat2 = Math.toRadians(polygon.get(size - 1).latitude);
        double polyLng2 = Math.toRadians(polygon.get(size - 1).longitude);
        boolean containsPoint = false;
        for (MaptexLatLng point : polygon) {
            final double x1 = polyLng2;
            // Point longitude relative to the edge start, wrapped into [-π, π): a point at 179°
            // and a start at -179° give 358°, which wraps to -2°.
            double polyLng3 = wrap(polyLng - x1, -Math.PI, Math.PI);

            // A point that equals a vertex counts as inside at once.
            if ((polyLat == polyLat2 && polyLng3 == 0)) {
                return true;
            }

            double polyLat3 = Math.toRadians(point.latitude);
            double polyLng4 = Math.toRadians(point.longitude);
            // The edge end is wrapped against the same start, so the edge runs from longitude 0 to
            // cLng.
            if (intersects(polyLat2, polyLat3,
                    wrap(polyLng4 - x1, -Math.PI, Math.PI),
                    polyLat, polyLng3, geodesic)) {
                containsPoint = !containsPoint;
            }
            polyLat2 = polyLat3;
            polyLng2 = polyLng4;
        }
        return containsPoint;
    }

    private static boolean intersects(double aLat, double bLat, double cLng, double dLat, double dLng, boolean geodesic) {
        // Only an edge whose span from 0 to cLng covers the point's longitude can be crossed: cLng
        // 0.2 with dLng 0.3 returns false, while dLng 0.1 goes on. When cLng is 0 every point is
        // rejected, so the division below never divides by zero.
        if ((dLng >= 0 && dLng >= cLng) || (dLng < 0 && dLng < cLng)) {
            return false;
        }

        // A point at the south pole never counts a crossing; the next check does the same for
        // edges that touch either pole.
        if ((dLat <= -Math.PI / 2)) {
            return false;
        }

        if ((aLat <= -Math.PI / 2) || (bLat <= -Math.PI / 2)
                || (aLat >= Math.PI / 2) || (bLat >= Math.PI / 2)) {
            return false;
        }

        // wrap yields -π only for an end exactly half a turn away, and such an edge never counts.
        if (cLng <= -Math.PI) {
            return false;
        }

        // Latitude by straight interpolation at the point's longitude: aLat 0, bLat 0.2, cLng 0.4
        // and dLng 0.1 give (0·0.3 + 0.2·0.1)/0.4 = 0.05. It settles the cases where both ends lie
        // in one hemisphere.
        double linearLat = ((aLat * (cLng - dLng)) + (bLat * dLng)) / cLng;
        if ((aLat >= 0) && (bLat >= 0) && (dLat < linearLat)) {
            return false;
        }

        if ((aLat <= 0) && (bLat <= 0) && (dLat >= linearLat)) {
            return true;
        }

        if ((dLat >= Math.PI / 2)) {
            return true;
        }
        // Otherwise compare in the edge's own terms: tan of latitude for great circles, Mercator y
        // for rhumb lines.
        if (geodesic) {
            return Math.tan(dLat) >= tanLatGC(aLat, bLat, cLng, dLng);
        } else {
            return mercator(dLat) >= mercatorLatRhumb(aLat, bLat, cLng, dLng);
        }
    }

    static double mercator(double lat) {
        // Mercator y, ln(tan(lat/2 + π/4)), is 0 at the equator.
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }

    private static double tanLatGC(double aLat, double bLat, double ab, double aC) {
        // Tangent of latitude on the great circle at longitude aC from the start; aC = 0 reduces
        // it to tan(aLat).
        return (Math.tan(aLat) * Math.sin(ab - aC) + Math.tan(bLat) * Math.sin(aC)) / Math.sin(ab);
    }

    private static double mercatorLatRhumb(double aLat, double bLat, double ab, double aC) {
        // Linear in Mercator y: aC = 0 gives mercator(aLat) and aC = ab gives mercator(bLat).
        return (mercator(aLat) * (ab - aC) + mercator(bLat) * aC) / ab;
    }

    static double mod(double x, double m) {
        // Java's % keeps the sign of x, so the second % lands in [0, m): mod(-1, 3) = 2.
        return ((x % m) + m) % m;
    }

    public static double wrap(double n, double min, double max) {
        // Values already in [min, max) pass unchanged; others shift by whole periods, so wrap(4,
        // -π, π) ≈ 4 − 2π ≈ −2.28.
        return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
    }

    public static boolean containsLocation(MaptexLatLng point, List<MaptexLatLng> polygon, boolean geodesic) {
        return containsLocation(point.latitude, point.longitude, polygon, geodesic);
    }

    private ArrayList<MaptexLatLng> getMapPoses(String jsonObject) {
        ArrayList<MaptexLatLng> mapPoses = new ArrayList<>();
        String json;
        json = loadJSONFromAsset(jsonObject);

        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is an array read as [longitude, latitude] and stored as
                    // MaptexLatLng(latitude, longitude).
                    mapPoses.add(new MaptexLatLng(jsonArray.getJSONArray(i).getDouble(1), jsonArray.getJSONArray(i).getDouble(0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The list is empty when the asset text is null.
        return mapPoses;
    }

    private String loadJSONFromAsset(String file) {
        String json = null;
        InputStream is = null;
        try {

            // Any other key leaves the stream null, so the method returns null.
            switch (file) {
                case "traffic":
                    is = ServiceSDK.getContext().getAssets().open("traffic-json.json");
                    break;
                case "even-odd":
                    is = ServiceSDK.getContext().getAssets().open("even-odd.json");
                    break;
                case "earthqueke":
                    is = ServiceSDK.getContext().getAssets().open("earthqueke.geojson");
                    break;
                case "metro_stations_isfahan":
                    is = ServiceSDK.getContext().getAssets().open("metro_stations_isfahan.geojson");
                    break;
                case "metro_lines_isfahan":
                    is = ServiceSDK.getContext().getAssets().open("metro_lines_isfahan.geojson");
                    break;
                case "metro_stations_mashhad":
                    is = ServiceSDK.getContext().getAssets().open("metro_stations_mashhad.geojson");
                    break;
                case "metro_lines_mashhad":
                    is = ServiceSDK.getContext().getAssets().open("metro_lines_mashhad.geojson");
                    break;
                case "metro_stations_shiraz":
                    is = ServiceSDK.getContext().getAssets().open("metro_stations_shiraz.geojson");
                    break;
                case "metro_lines_shiraz":
                    is = ServiceSDK.getContext().getAssets().open("metro_lines_shiraz.geojson");
                    break;
                case "metro_stations_tabriz":
                    is = ServiceSDK.getContext().getAssets().open("metro_stations_tabriz.geojson");
                    break;
                case "metro_lines_tabriz":
                    is = ServiceSDK.getContext().getAssets().open("metro_lines_tabriz.geojson");
                    break;
                case "metro_stations_tehran":
                    is = ServiceSDK.getContext().getAssets().open("metro_stations_tehran.geojson");
                    break;
                case "metro_lines_tehran":
                    is = ServiceSDK.getContext().getAssets().open("metro_lines_tehran.geojson");
                    break;
                case "bus_lines":
                    is = ServiceSDK.getContext().getAssets().open("bus_lines.geojson");
                    break;
                case "bus_stations":
                    is = ServiceSDK.getContext().getAssets().open("bus_stations.geojson");
                    break;
            }

            if (is != null) {
                // The buffer is sized by available() and filled by one read, then decoded as
                // UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            }


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public ArrayList<MaptexLatLng> getTrafficPoses() {
        return getMapPoses("traffic");
    }

    public ArrayList<MaptexLatLng> getEvenOddPoses() {
        return getMapPoses("even-odd");
    }

}
