/*
 * Builds a WMS GetMap URL for one 256×256 tile from its x, y and zoom. tileBounds turns the tile
 * indices into a Web Mercator box, which getTileUrl formats into the query template and parses
 * into a URL.
 */
package ir.zallenex.sdk_map.wrapper;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class WmsTileUrlProvider {

    //------------------------------- WMS Demo ----------------------------------------------------

    private String baseUrl =  "https://tiles.example/";

    /**
     * The four %f slots take left, bottom, right and top in that order, the minx,miny,maxx,maxy
     * order WMS uses.
     */
    private String urlTemplate = baseUrl +"shiveh?" +
            "service=WMS" +
            "&version=1.1.0" +
            "&EXCEPTIONS=application/vnd.ogc.se_inimage" +
            "&request=GetMap" +
            "&layers=Shiveh:Shiveh" +
            "&width=256" +
            "&height=256" +
            "&srs=EPSG:3857" +
            "&format=image/png" +
            "&bbox=%f,%f,%f,%f";

    private int leftIndex = 0;
    private int rightIndex = 1;
    private int bottomIndex = 2;
    private int topIndex = 3;

    private double[] mercatorBounds = {
            -2.003750834789244E7,
            2.003750834789244E7
    };
    /**
     * xAxis picks the minimum bound, used as the left origin, and yAxis the maximum, used as the
     * top origin, so tile y counts downward.
     */
    private int xAxis = 0;
    private int yAxis = 1;
    private double worldSize = mercatorBounds[yAxis] - mercatorBounds[xAxis];


    /** Return bounds of tile on Mercator projection. */
    private Double[] tileBounds(int x, int y, int zoom) {
        // For example, at zoom 1 the tile size is about 2.0037508e7. Tile (0,0) then spans left
        // -2.0037508e7 to right 0, and bottom 0 to top 2.0037508e7.
        double tileSize = worldSize / Math.pow(2, zoom);
        Double[] bounds = new Double[4];
        bounds[leftIndex] = mercatorBounds[this.xAxis] + tileSize * x;
        bounds[bottomIndex] = mercatorBounds[this.yAxis] - tileSize * (y +1);
        bounds[rightIndex] = mercatorBounds[this.xAxis] + tileSize * (x +1);
        bounds[topIndex] = mercatorBounds[this.yAxis] - tileSize * y;
        return bounds;
    }

    public URL getTileUrl(int x, int y, int zoom) {
        Double[] bbox = tileBounds(x, y, zoom);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        String url = String.format(Locale.US, urlTemplate, bbox[leftIndex], bbox[bottomIndex],
                bbox[rightIndex], bbox[topIndex]);

        Log.d("WMSDEMO", url);

        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown as an AssertionError rather than returned.
            throw new AssertionError(e);
        }
    }

}
