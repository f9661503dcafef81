/*
 * Sends an info-window click to the host's cluster info-window listener, passing the cluster
 * looked up for that marker in markerToCluster. Does nothing when no listener is set.
 */
package ir.zallenex.sdk_map.wrapper;

class ClusterInfoWindowClickForwarder implements MaptexMap.OnInfoWindowClickListener {
    final MaptexClusterOwner host;

    ClusterInfoWindowClickForwarder(MaptexClusterOwner host) {
        this.host = host;
    }

    @Override
    public void onInfoWindowClick(MaptexMarker marker) {
        if (this.host.clusterInfoWindowClickListener != null) {
            this.host.clusterInfoWindowClickListener.onClusterInfoWindowClick((MaptexCluster) this.host.markerToCluster.get(marker));
        }
    }
}
