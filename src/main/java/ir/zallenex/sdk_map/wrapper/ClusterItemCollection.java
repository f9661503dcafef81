package ir.zallenex.sdk_map.wrapper;

import java.util.Collection;
import java.util.Set;

/**
 * Holds cluster items and groups them into clusters for a given zoom level.
 */
public interface ClusterItemCollection<T extends MaptexClusterItem> {

    void addItem(T item);

    void addItems(Collection<T> items);


    void removeItem(T item);

    void clearItems();


    /**
     * Takes zoom as a double, so fractional camera zoom levels can be passed straight through.
     */
    Set<? extends MaptexCluster<T>> getClusters(double zoom);


    Collection<T> getItems();
}
