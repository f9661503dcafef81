package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Holds Google polygon options; each setter changes them and returns this for chaining. Colours
 * are ARGB.
 */
public final class MaptexPolygonOptions implements Parcelable {

    public static final Parcelable.Creator<MaptexPolygonOptions> CREATOR = new PolygonOptionsCreator();

    /** The original google map sdk polygon options. */
    final PolygonOptions mOriginal;

    public MaptexPolygonOptions() {
        this(new PolygonOptions());
    }

    MaptexPolygonOptions(PolygonOptions original) {
        mOriginal = original;
    }

    /**
     * Appends a vertex to the outline.
     */
    public MaptexPolygonOptions add(MaptexLatLng point) {
        mOriginal.add(new LatLng(point.latitude, point.longitude));
        return this;
    }

    public MaptexPolygonOptions fillColor(int color) {
        mOriginal.fillColor(color);
        return this;
    }

    public MaptexPolygonOptions strokeColor(int color) {
        mOriginal.strokeColor(color);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped options are written; PolygonOptionsCreator reads them back.
        dest.writeParcelable(mOriginal, flags);
    }
}
