package ir.zallenex.sdk_map.wrapper;

/**
 * The listeners that a cluster renderer reports clicks on clusters and on single items to.
 *
 * @param <T> the item type being clustered.
 */
public class MaptexClusterManager<T extends MaptexClusterItem> {

    /**
     * Returns true when the click is consumed.
     */
    public interface OnClusterClickListener<T extends MaptexClusterItem> {
        boolean onClusterClick(MaptexCluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends MaptexClusterItem> {
        void onClusterInfoWindowClick(MaptexCluster<T> cluster);
    }

    /**
     * Returns true when the click is consumed.
     */
    public interface OnClusterItemClickListener<T extends MaptexClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends MaptexClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
