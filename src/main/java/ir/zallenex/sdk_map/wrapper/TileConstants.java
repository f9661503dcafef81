/*
 * Shared sentinel tile with width and height -1 and no data.
 */
package ir.zallenex.sdk_map.wrapper;

public interface TileConstants {
    MaptexTile EMPTY_TILE = new MaptexTile(-1, -1, null);
}
