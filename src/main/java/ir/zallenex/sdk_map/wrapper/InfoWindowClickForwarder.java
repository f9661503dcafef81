/*
 * Sends an info-window click to the host's item info-window listener, passing the item looked up
 * for that marker in markerCache. Does nothing when no listener is set.
 */
package ir.zallenex.sdk_map.wrapper;

class InfoWindowClickForwarder implements MaptexMap.OnInfoWindowClickListener {
    final MaptexClusterOwner host;

    InfoWindowClickForwarder(MaptexClusterOwner host) {
        this.host = host;
    }

    @Override
    public void onInfoWindowClick(MaptexMarker marker) {
        if (this.host.clusterItemInfoWindowClickListener != null) {
            this.host.clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick((MaptexClusterItem) this.host.markerCache.get(marker));
        }
    }
}
