package ir.zallenex.sdk_map.wrapper;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Thin wrapper over one GoogleMap. Calls are forwarded to it, with Maptex types turned into Google
 * types on the way in and back on the way out. A null listener clears the one that was set.
 */
public final class MaptexMap {

    /** The original google map sdk map. */
    final GoogleMap mOriginal;

    MaptexMap(GoogleMap original) {
        mOriginal = original;
    }

    public MaptexMarker addMarker(MaptexMarkerOptions options) {
        return MaptexMarker.obtain(mOriginal.addMarker(options.mOriginal));
    }

    public void addPolygon(MaptexPolygonOptions options) {
        mOriginal.addPolygon(options.mOriginal);
    }

    public void animateCamera(MaptexCameraUpdate update) {
        mOriginal.animateCamera(update.mOriginal);
    }

    /**
     * Removes every marker and shape from the map.
     */
    public void clear() {
        mOriginal.clear();
    }

    public MaptexCameraPosition getCameraPosition() {
        return MaptexCameraPosition.obtain(mOriginal.getCameraPosition());
    }

    /**
     * Null while the my-location layer is off or has no fix yet.
     */
    public Location getMyLocation() {
        return mOriginal.getMyLocation();
    }

    public UiSettings getUiSettings() {
        return mOriginal.getUiSettings();
    }

    /**
     * Needs a location permission; the Google map throws SecurityException without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mOriginal.setMyLocationEnabled(enabled);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOriginal.setOnCameraChangeListener(listener == null ? null : new CameraChangeListenerWrapper(this, listener));
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOriginal.setOnCameraIdleListener(listener == null ? null : new CameraIdleListenerWrapper(this, listener));
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOriginal.setOnCameraMoveStartedListener(listener == null ? null : new CameraMoveStartedListenerWrapper(this, listener));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOriginal.setOnMarkerClickListener(listener == null ? null : marker -> listener.onMarkerClick(MaptexMarker.obtain(marker)));
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOriginal.setOnMyLocationChangeListener(listener == null ? null : new MyLocationListenerWrapper(this, listener));
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(MaptexCameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /**
     * The reason code is Google's, passed on unchanged.
     */
    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(MaptexMarker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(MaptexLatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(MaptexLatLng point);
    }

    /**
     * Returns true when the click is consumed, so the map's default behaviour is skipped.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(MaptexMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(MaptexMarker marker);

        void onMarkerDragEnd(MaptexMarker marker);

        void onMarkerDragStart(MaptexMarker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(MaptexPolyline polyline);
    }
}
