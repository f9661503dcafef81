/*
 * Supplies map tiles by loading each tile image synchronously with Universal Image Loader and
 * re-encoding it as PNG bytes. getTile calls renderTileBytes, which builds the URL through
 * getTileUrl, loads the bitmap with the given display options and compresses it. A load that
 * returns no bitmap yields TileConstants.EMPTY_TILE instead of a tile.
 */
package ir.zallenex.sdk_map.wrapper;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.net.URL;

class UniversalImageTileProvider extends BaseMaptexUrlTileProvider {
    final ImageLoader imageLoader;
    final DisplayImageOptions displayOptions;
    final MaptexMap map;

    UniversalImageTileProvider(final MaptexMap map,
                               final int tileWidth,
                               final int tileHeight,
                               final ImageLoader imageLoader,
                               final DisplayImageOptions displayOptions) {
        super(tileWidth, tileHeight);
        this.map = map;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    private byte[] renderTileBytes(int x, int y, int zoom) {
        final Bitmap bitmap = imageLoader.loadImageSync(getTileUrl(x, y, zoom).toString(), displayOptions);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; the bytes go into
        // an in-memory stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    public MaptexTile getTile(int x, int y, int z) {
        final byte[] bytes = renderTileBytes(x, y, z);
        // The tile size here is fixed at 256 by 256, and the bitmap's own dimensions are not read.
        return bytes != null ? new MaptexTile(256, 256, bytes) : TileConstants.EMPTY_TILE;
    }

    @Override
    synchronized public URL getTileUrl(int x, int y, int z) {
        // Each call builds a new WmsTileUrlProvider, and synchronized serializes calls on this
        // provider.
        return new WmsTileUrlProvider().getTileUrl(x, y, z);
    }
}
