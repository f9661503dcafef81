/*
 * Groups the markers added to a MaptexMap into collections, each with its own marker-click and
 * info-window-click listener. A collection adds markers through the map and records itself in the
 * shared collectionsByMarker map. The dispatch methods use that map to route a click on a marker
 * to the listener of its owning collection. Removal through a collection or tryRemoveMarker takes
 * the marker out of the collection's set, out of the shared map and off the map.
 */
package ir.zallenex.sdk_map.wrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarkerManager {
    private MaptexMap map;

    private final Map<String, MarkerCollection> collectionsById = new HashMap<>();
    private final Map<MaptexMarker, MarkerCollection> collectionsByMarker = new HashMap<>();

    public MarkerManager(MaptexMap map) {
        this.map = map;
    }

    public MarkerCollection newCollection() {
        return new MarkerCollection();
    }

    public void dispatchInfoWindowClick(MaptexMarker marker) {
        MarkerCollection markers = collectionsByMarker.get(marker);
        if (markers != null && markers.infoWindowClickListener != null) {
            markers.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Returns the owning collection's listener result. It returns false when the marker belongs to
     * no collection or that collection has no click listener.
     */
    public boolean dispatchMarkerClick(MaptexMarker marker) {
        MarkerCollection markers = collectionsByMarker.get(marker);
        if (markers != null && markers.markerClickListener != null) {
            return markers.markerClickListener.onMarkerClick(marker);
        }
        return false;
    }

    public boolean tryRemoveMarker(MaptexMarker marker) {
        MarkerCollection collection = collectionsByMarker.get(marker);
        return collection != null && collection.removeMarker(marker);
    }

    public class MarkerCollection {
        private final Set<MaptexMarker> markers = new HashSet<>();
        private MaptexMap.OnInfoWindowClickListener infoWindowClickListener;
        private MaptexMap.OnMarkerClickListener markerClickListener;

        public MaptexMarker addMarker(MaptexMarkerOptions options) {
            MaptexMarker marker = map.addMarker(options);
            markers.add(marker);
            collectionsByMarker.put(marker, this);
            return marker;
        }

        /**
         * Each marker is removed from the map and unlinked from the shared lookup before the set
         * is emptied in one step. Removing entries from the set inside this loop would break the
         * iteration.
         */
        public void removeAll() {
            for (MaptexMarker marker : markers) {
                marker.remove();
                collectionsByMarker.remove(marker);
            }
            markers.clear();
        }

        public void setInfoWindowClickListener(MaptexMap.OnInfoWindowClickListener infoWindowClickListener) {
            this.infoWindowClickListener = infoWindowClickListener;
        }

        public void setMarkerClickListener(MaptexMap.OnMarkerClickListener markerClickListener) {
            this.markerClickListener = markerClickListener;
        }

        public boolean removeMarker(MaptexMarker marker) {
            if (markers.remove(marker)) {
                collectionsByMarker.remove(marker);
                marker.remove();
                return true;
            }

            return false;
        }
    }
}
