package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;

class CircleOptionsCreator implements Parcelable.Creator<MaptexCircleOptions> {

    @Override
    public MaptexCircleOptions createFromParcel(Parcel source) {
        // Expects one CircleOptions written with writeParcelable; a null loader means the default
        // class loader.
        CircleOptions row = source.readParcelable(null);
        return new MaptexCircleOptions(row);
    }

    @Override
    public MaptexCircleOptions[] newArray(int size) {
        return new MaptexCircleOptions[size];
    }
}
