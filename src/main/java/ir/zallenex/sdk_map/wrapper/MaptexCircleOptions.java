package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;

/**
 * Holds Google circle options.
 */
public final class MaptexCircleOptions implements Parcelable {

    public static final Parcelable.Creator<MaptexCircleOptions> CREATOR = new CircleOptionsCreator();

    /** The original google map sdk circle options. */
    final CircleOptions mOriginal;

    MaptexCircleOptions(CircleOptions original) {
        mOriginal = original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped circle options are written; CircleOptionsCreator reads them back.
        dest.writeParcelable(mOriginal, flags);
    }
}
