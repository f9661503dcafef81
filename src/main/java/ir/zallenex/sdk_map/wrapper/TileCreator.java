/*
 * Unparcels a MaptexTile by reading the Google Maps Tile that MaptexTile.writeToParcel wrote and
 * wrapping it again.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

class TileCreator implements Parcelable.Creator<MaptexTile> {
    @Override
    public MaptexTile createFromParcel(Parcel source) {
        return new MaptexTile((Tile) source.readParcelable(Tile.class.getClassLoader()));
    }

    @Override
    public MaptexTile[] newArray(int size) {
        return new MaptexTile[size];
    }
}
