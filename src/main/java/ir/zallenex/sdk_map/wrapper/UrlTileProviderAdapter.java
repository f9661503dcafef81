/*
 * Exposes a BaseMaptexUrlTileProvider as a Google Maps UrlTileProvider with the given tile width
 * and height. Each URL request is answered by asking the wrapped provider for the same x, y and
 * zoom.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;

class UrlTileProviderAdapter extends UrlTileProvider {

    final BaseMaptexUrlTileProvider provider;

    UrlTileProviderAdapter(BaseMaptexUrlTileProvider provider, int width, int height) {
        super(width, height);
        this.provider = provider;
    }

    private URL tileUrl(int x, int y, int zoom) {
        return provider.getTileUrl(x, y, zoom);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        return tileUrl(x, y, zoom);
    }
}
