package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Holds Google tile overlay options.
 */
public final class MaptexTileOverlayOptions implements Parcelable {

    public static final Parcelable.Creator<MaptexTileOverlayOptions> CREATOR = new TileOverlayOptionsCreator();

    /** The original google map sdk tile overlay options. */
    final TileOverlayOptions mOriginal;

    MaptexTileOverlayOptions(TileOverlayOptions original) {
        mOriginal = original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped tile overlay options are written; TileOverlayOptionsCreator reads them back.
        dest.writeParcelable(mOriginal, flags);
    }
}
