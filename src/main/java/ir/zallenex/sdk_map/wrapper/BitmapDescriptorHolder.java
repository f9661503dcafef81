/*
 * Holds one BitmapDescriptor that only code in this package can create or read.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.BitmapDescriptor;

public final class BitmapDescriptorHolder {
    final BitmapDescriptor descriptor;

    BitmapDescriptorHolder(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
