/*
 * Parcelable wrapper around a Google Maps Tile that exposes its width, height and data as public
 * fields. Parcelling writes only the wrapped Tile, which TileCreator reads back through the
 * package-private constructor.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

public final class MaptexTile implements Parcelable {

    public static final Parcelable.Creator<MaptexTile> CREATOR = new TileCreator();
    final Tile tile;
    public final int width;
    public final int height;

    public final byte[] data;

    public MaptexTile(int width, int height, byte[] data) {
        this(new Tile(width, height, data));
    }

    MaptexTile(Tile tile) {
        this.tile = tile;
        this.width = tile.width;
        this.height = tile.height;
        this.data = tile.data;
    }

    @Override
    public int describeContents() {
        // Reports no special parcel contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tile, flags);
    }
}
