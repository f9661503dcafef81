package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;

class CircleOptionsCreator implements Parcelable.Creator<MaptexCircleOptions> {

    @Override
    public MaptexCircleOptions createFromParcel(Parcel source) {
        // Expects one CircleOptions written with writeParcelable; it is read with the class loader
        // that loaded CircleOptions.
        CircleOptions row = source.readParcelable(CircleOptions.class.getClassLoader());
        return new MaptexCircleOptions(row);
    }

    @Override
    public MaptexCircleOptions[] newArray(int size) {
        return new MaptexCircleOptions[size];
    }
}
