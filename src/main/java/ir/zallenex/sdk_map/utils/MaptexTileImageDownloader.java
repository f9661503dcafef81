/*
 * Downloads images for the Universal Image Loader library and changes only how each HTTP
 * connection is opened. Every request URL gets a token query parameter, and the connection gets a
 * fixed set of request headers before it is returned. Both constructors pass the context and
 * timeouts straight to the base downloader.
 */
package ir.zallenex.sdk_map.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class MaptexTileImageDownloader extends BaseImageDownloader {
    public MaptexTileImageDownloader(Context context) {
        super(context);
    }

    public MaptexTileImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        // A token query parameter is appended to every URL, and the extra argument is not passed
        // on.
        String separator = url.contains("?") ? "&" : "?";
        // A URL like tiles?z=3 has the token joined with &, while a URL with no query starts one
        // with ?.
        HttpURLConnection connection = super.createConnection(url + separator + "token=YOUR_MAP_API_TOKEN", null);
        Map<String, String> headers = new HashMap<>();
        headers.put("Alaki", "Dolaki");
        // The headers are collected in a new map on each call and copied onto the connection
        // before it is returned.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            //Set header items
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;

    }
}
