/*
 * Treats a marker click as handled only if the host has a cluster click listener and that listener
 * returns true for the marker's cluster.
 */
package ir.zallenex.sdk_map.wrapper;

class ClusterMarkerClickForwarder implements MaptexMap.OnMarkerClickListener {
    final MaptexClusterOwner host;

    ClusterMarkerClickForwarder(MaptexClusterOwner host) {
        this.host = host;
    }

    @Override
    public boolean onMarkerClick(MaptexMarker marker) {
        return this.host.clusterClickListener != null
                && this.host.clusterClickListener.onClusterClick((MaptexCluster) this.host.markerToCluster.get(marker));
    }
}
