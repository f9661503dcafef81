/*
 * Rebuilds MaptexPolygonOptions from a parcel. It reads the wrapped Google Maps PolygonOptions
 * with that class's loader and hands it to the wrapper constructor; newArray allocates an empty
 * typed array.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolygonOptions;

class PolygonOptionsCreator implements Parcelable.Creator<MaptexPolygonOptions> {
    @Override
    public MaptexPolygonOptions createFromParcel(Parcel source) {
        return new MaptexPolygonOptions((PolygonOptions) source.readParcelable(PolygonOptions.class.getClassLoader()));
    }

    @Override
    public MaptexPolygonOptions[] newArray(int size) {
        return new MaptexPolygonOptions[size];
    }
}
