/*
 * Rebuilds MaptexPolylineOptions from a parcel. It reads the wrapped Google Maps PolylineOptions
 * with that class's loader and hands it to the wrapper constructor; newArray allocates an empty
 * typed array.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolylineOptions;

class PolylineOptionsCreator implements Parcelable.Creator<MaptexPolylineOptions> {
    @Override
    public MaptexPolylineOptions createFromParcel(Parcel parcel) {
        return new MaptexPolylineOptions((PolylineOptions) parcel.readParcelable(PolylineOptions.class.getClassLoader()));
    }

    @Override
    public MaptexPolylineOptions[] newArray(int i) {
        return new MaptexPolylineOptions[i];
    }
}
