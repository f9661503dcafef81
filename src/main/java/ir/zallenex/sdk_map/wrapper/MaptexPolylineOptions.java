package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Holds Google polyline options.
 */
public final class MaptexPolylineOptions implements Parcelable {

    public static final Parcelable.Creator<MaptexPolylineOptions> CREATOR = new PolylineOptionsCreator();

    /** The original google map sdk polyline options. */
    final PolylineOptions mOriginal;

    MaptexPolylineOptions(PolylineOptions original) {
        mOriginal = original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped polyline options are written; PolylineOptionsCreator reads them back.
        dest.writeParcelable(mOriginal, flags);
    }
}
