/*
 * Static factory that mirrors CameraUpdateFactory: each method builds the Google update and wraps
 * it in a MaptexCameraUpdate. Arguments are unwrapped first. A MaptexLatLng has its latitude and
 * longitude copied into a new LatLng, while camera positions and bounds pass their mOriginal. The
 * private constructor prevents instances.
 */
package ir.zallenex.sdk_map.wrapper;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexCameraUpdateFactory {

    private MaptexCameraUpdateFactory() {
    }

    public static MaptexCameraUpdate newCameraPosition(MaptexCameraPosition cameraPosition) {
        return new MaptexCameraUpdate(CameraUpdateFactory.newCameraPosition(cameraPosition.mOriginal));
    }

    public static MaptexCameraUpdate newLatLng(MaptexLatLng latLng) {
        return new MaptexCameraUpdate(CameraUpdateFactory.newLatLng(new LatLng(latLng.latitude, latLng.longitude)));
    }

    /**
     * This form takes its size from the map view, so the map must already be laid out when the
     * update is applied. The four-argument form below takes width and height explicitly.
     */
    public static MaptexCameraUpdate newLatLngBounds(MaptexLatLngBounds bounds, int padding) {
        return new MaptexCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds.mOriginal, padding));
    }

    public static MaptexCameraUpdate newLatLngBounds(MaptexLatLngBounds bounds, int width, int height, int padding) {
        return new MaptexCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds.mOriginal, width, height, padding));
    }

    public static MaptexCameraUpdate newLatLngZoom(MaptexLatLng latLng, float zoom) {
        return new MaptexCameraUpdate(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), zoom));
    }

    public static MaptexCameraUpdate scrollBy(float xPixel, float yPixel) {
        return new MaptexCameraUpdate(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    public static MaptexCameraUpdate zoomBy(float amount) {
        return new MaptexCameraUpdate(CameraUpdateFactory.zoomBy(amount));
    }

    public static MaptexCameraUpdate zoomBy(float amount, Point focus) {
        return new MaptexCameraUpdate(CameraUpdateFactory.zoomBy(amount, focus));
    }

    public static MaptexCameraUpdate zoomIn() {
        return new MaptexCameraUpdate(CameraUpdateFactory.zoomIn());
    }

    public static MaptexCameraUpdate zoomOut() {
        return new MaptexCameraUpdate(CameraUpdateFactory.zoomOut());
    }

    /**
     * Sets an absolute zoom level, unlike zoomBy, which adds an amount to the current level;
     * zoomIn and zoomOut change the level by one.
     */
    public static MaptexCameraUpdate zoomTo(float zoom) {
        return new MaptexCameraUpdate(CameraUpdateFactory.zoomTo(zoom));
    }

}
