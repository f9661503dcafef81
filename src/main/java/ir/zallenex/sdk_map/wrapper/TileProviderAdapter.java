/*
 * Adapts a BaseMaptexUrlTileProvider to the Google Maps TileProvider interface. Each x, y and zoom
 * request is passed through unchanged, and the returned MaptexTile is unwrapped to its inner Tile.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

class TileProviderAdapter implements TileProvider {

    final BaseMaptexUrlTileProvider provider;
    final MaptexTileOverlayOptions options;

    TileProviderAdapter(MaptexTileOverlayOptions options, BaseMaptexUrlTileProvider provider) {
        this.options = options;
        this.provider = provider;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        MaptexTile tile = provider.getTile(x, y, zoom);
        return tile.tile;
    }
}
