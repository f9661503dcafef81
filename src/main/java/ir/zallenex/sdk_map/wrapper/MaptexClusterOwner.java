package ir.zallenex.sdk_map.wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Click state of a clustered map: which cluster or item each marker shows, and the listeners that
 * the marker click forwarders hand clicks on to. A listener left null drops its clicks.
 *
 * @param <T> the item type being clustered.
 */
class MaptexClusterOwner<T extends MaptexClusterItem> {
    final Map<MaptexMarker, MaptexCluster<T>> markerToCluster = new HashMap<>();
    final Map<MaptexMarker, T> markerCache = new HashMap<>();
    MaptexClusterManager.OnClusterClickListener<T> clusterClickListener;
    MaptexClusterManager.OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    MaptexClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;
    MaptexClusterManager.OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;
}
