/*
 * Holder for a Google CameraUpdate. Only code in this package can build one or read the wrapped
 * update.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.CameraUpdate;

public final class MaptexCameraUpdate {

    final CameraUpdate mOriginal;


    MaptexCameraUpdate(CameraUpdate original) {
        this.mOriginal = original;
    }
}
