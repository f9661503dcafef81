// Geometry of the delivery/map stand-in server: point in polygon over [lat, lon] areas, centres, distances.
package com.fenvonix.delivery.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class Geo {

    private Geo() {
    }

    /** Ray casting: true when (lat, lon) lies inside the ring of [lat, lon] points. */
    static boolean contains(JsonArray area, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            double latI = area.get(i).getAsJsonArray().get(0).getAsDouble(), lonI = area.get(i).getAsJsonArray().get(1).getAsDouble();
            double latJ = area.get(j).getAsJsonArray().get(0).getAsDouble(), lonJ = area.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((lonI > lon) != (lonJ > lon) && lat < (latJ - latI) * (lon - lonI) / (lonJ - lonI) + latI) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Centre of the bounding box of all the points of the given areas, as {lat, lon}. */
    static double[] center(Iterable<JsonArray> areas) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (JsonArray area : areas) {
            for (JsonElement point : area) {
                double lat = point.getAsJsonArray().get(0).getAsDouble(), lon = point.getAsJsonArray().get(1).getAsDouble();
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
                minLon = Math.min(minLon, lon);
                maxLon = Math.max(maxLon, lon);
            }
        }
        return new double[]{(minLat + maxLat) / 2, (minLon + maxLon) / 2};
    }

    /** Great-circle distance in kilometres (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
