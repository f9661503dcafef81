/*
 * Rebuilds MaptexTileOverlayOptions from a parcel. It reads the wrapped Google Maps
 * TileOverlayOptions with that class's loader and hands it to the wrapper constructor; newArray
 * allocates an empty typed array.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.TileOverlayOptions;

class TileOverlayOptionsCreator implements Parcelable.Creator<MaptexTileOverlayOptions> {
    @Override
    public MaptexTileOverlayOptions createFromParcel(Parcel source) {
        return new MaptexTileOverlayOptions((TileOverlayOptions) source.readParcelable(TileOverlayOptions.class.getClassLoader()));
    }

    @Override
    public MaptexTileOverlayOptions[] newArray(int size) {
        return new MaptexTileOverlayOptions[size];
    }
}
