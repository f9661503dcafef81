package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.Collection;

/**
 * A collection of MaptexClusterItem objects.
 *
 * @param <T> The implementation of MaptexClusterItem which composes this cluster.
 */
public interface MaptexCluster<T extends MaptexClusterItem> {
    /**
     * @return the position of this cluster.
     */
    public MaptexLatLng getPosition();

    /**
     * @return a collection of the {@link MaptexClusterItem} objects which are contained within this cluster.
     */
    public Collection<T> getItems();

    /**
     * @return the number of {@link MaptexClusterItem} objects which are contained within this cluster.
     */
    public int getSize();
}
