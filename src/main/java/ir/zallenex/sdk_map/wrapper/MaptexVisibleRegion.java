package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Holds a Google visible region.
 */
public final class MaptexVisibleRegion implements Parcelable {

    public static final Parcelable.Creator<MaptexVisibleRegion> CREATOR = new VisibleRegionCreator();

    /** The original google map sdk visible region. */
    final VisibleRegion mOriginal;

    MaptexVisibleRegion(VisibleRegion original) {
        mOriginal = original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped visible region is written; VisibleRegionCreator reads it back.
        dest.writeParcelable(mOriginal, flags);
    }
}
