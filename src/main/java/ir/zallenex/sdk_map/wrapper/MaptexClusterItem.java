package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * A marker item that can be grouped into a {@link MaptexCluster}.
 */
public interface MaptexClusterItem {
    /**
     * @return The position of this marker.
     */
    public MaptexLatLng getPosition();

    /**
     * @return The title of this marker.
     */
    public String getTitle();

    /**
     * @return The description of this marker.
     */
    public String getSnippet();
}
