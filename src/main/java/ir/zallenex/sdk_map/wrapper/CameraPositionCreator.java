package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;

class CameraPositionCreator implements Parcelable.Creator<MaptexCameraPosition> {

    @Override
    public MaptexCameraPosition createFromParcel(Parcel source) {
        // Expects one CameraPosition written with writeParcelable; it is read with the class loader
        // that loaded CameraPosition.
        CameraPosition row = source.readParcelable(CameraPosition.class.getClassLoader());
        return new MaptexCameraPosition(row);
    }

    @Override
    public MaptexCameraPosition[] newArray(int i) {
        return new MaptexCameraPosition[i];
    }
}
