/*
 * Base for tile sources that supply one URL per tile. Subclasses implement getTileUrl, and the
 * constructor builds an adapter from this object and the tile size. getTile queries that adapter
 * and wraps the result in a MaptexTile.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;

public abstract class BaseMaptexUrlTileProvider implements TileConstants {
    public final UrlTileProvider mOriginal;


    public BaseMaptexUrlTileProvider(int width, int height) {

        mOriginal = new UrlTileProviderAdapter(this,width, height);

    }


    public abstract URL getTileUrl(int x, int y, int zoom);


    public MaptexTile getTile(int x, int y, int zoom) {

        return new MaptexTile(mOriginal.getTile(x, y, zoom));
    }

}
