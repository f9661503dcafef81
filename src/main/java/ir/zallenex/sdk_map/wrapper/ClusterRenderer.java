/*
 * Contract for drawing clusters. It gets each new cluster set, the click and info-window listeners
 * for clusters and single items, an animation flag, and add/remove hooks.
 */
package ir.zallenex.sdk_map.wrapper;

import java.util.Set;

/**
 * Should render clusters.
 */
public interface ClusterRenderer<T extends MaptexClusterItem> {

    void onAdd();


    /**
     * The wildcard set type matches ClusterItemCollection.getClusters, so its result can be passed
     * straight in.
     */
    void onClustersChanged(Set<? extends MaptexCluster<T>> clusters);

    void setOnClusterClickListener(MaptexClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterInfoWindowClickListener(MaptexClusterManager.OnClusterInfoWindowClickListener<T> listener);

    void setOnClusterItemClickListener(MaptexClusterManager.OnClusterItemClickListener<T> listener);

    void setOnClusterItemInfoWindowClickListener(MaptexClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

    void setAnimation(boolean animate);

    void onRemove();
}
