/*
 * An immutable latitude and longitude pair used as the module's point type. It has value equality,
 * so it can serve as a map key or set element.
 */
package ir.zallenex.sdk_common;

/**
 * A point on the map in degrees. Two points are equal when both coordinates are equal.
 */
public class MaptexLatLng {

    public final double latitude;
    public final double longitude;

    public MaptexLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaptexLatLng)) {
            return false;
        }
        MaptexLatLng that = (MaptexLatLng) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with hashCode.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same two values that equals compares, so equal points hash
        // alike.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "MaptexLatLng(" + latitude + "," + longitude + ")";
    }
}
