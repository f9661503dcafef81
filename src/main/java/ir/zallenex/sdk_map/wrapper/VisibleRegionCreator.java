package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.VisibleRegion;

class VisibleRegionCreator implements Parcelable.Creator<MaptexVisibleRegion> {

    @Override
    public MaptexVisibleRegion createFromParcel(Parcel source) {
        // Expects one VisibleRegion written with writeParcelable; it is read with the class loader
        // that loaded VisibleRegion.
        VisibleRegion row = source.readParcelable(VisibleRegion.class.getClassLoader());
        return new MaptexVisibleRegion(row);
    }

    @Override
    public MaptexVisibleRegion[] newArray(int size) {
        return new MaptexVisibleRegion[size];
    }
}
