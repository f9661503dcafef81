package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.VisibleRegion;

class VisibleRegionCreator implements Parcelable.Creator<MaptexVisibleRegion> {

    @Override
    public MaptexVisibleRegion createFromParcel(Parcel source) {
        // Expects one VisibleRegion written with writeParcelable; a null loader means the default
        // class loader.
        VisibleRegion row = source.readParcelable(null);
        return new MaptexVisibleRegion(row);
    }

    @Override
    public MaptexVisibleRegion[] newArray(int size) {
        return new MaptexVisibleRegion[size];
    }
}
