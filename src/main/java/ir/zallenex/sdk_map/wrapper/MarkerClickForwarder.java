/*
 * Treats a marker click as handled only if the host has an item click listener and that listener
 * returns true for the item cached for the marker.
 */
package ir.zallenex.sdk_map.wrapper;

class MarkerClickForwarder implements MaptexMap.OnMarkerClickListener {
    final MaptexClusterOwner host;

    MarkerClickForwarder(MaptexClusterOwner host) {
        this.host = host;
    }

    @Override
    public boolean onMarkerClick(MaptexMarker marker) {
        return this.host.clusterItemClickListener != null
                && this.host.clusterItemClickListener.onClusterItemClick((MaptexClusterItem) this.host.markerCache.get(marker));
    }
}
