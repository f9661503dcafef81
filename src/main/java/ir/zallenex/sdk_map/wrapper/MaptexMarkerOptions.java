package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Holds Google marker options; each setter changes them and returns this for chaining.
 */
public final class MaptexMarkerOptions implements Parcelable {

    public static final Parcelable.Creator<MaptexMarkerOptions> CREATOR = new MarkerOptionsCreator();

    /** The original google map sdk marker options. */
    final MarkerOptions mOriginal;

    public MaptexMarkerOptions() {
        this(new MarkerOptions());
    }

    MaptexMarkerOptions(MarkerOptions original) {
        mOriginal = original;
    }

    public MaptexMarkerOptions position(MaptexLatLng position) {
        mOriginal.position(new LatLng(position.latitude, position.longitude));
        return this;
    }

    public MaptexMarkerOptions icon(BitmapDescriptorHolder icon) {
        mOriginal.icon(icon.descriptor);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped options are written; MarkerOptionsCreator reads them back.
        dest.writeParcelable(mOriginal, flags);
    }
}
