/*
 * Groups items by proximity in a single pass per zoom level. Each item is projected once onto a
 * unit square and kept in both an insertion-ordered list and a point quad tree, guarded by one
 * lock. getClusters walks the list and searches the tree in a square around each unvisited item.
 * It then returns that item alone, or builds a StaticCluster centred on it, moving items to
 * whichever centre is nearer. Results are recomputed on every call.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flat, distance-based clustering of items kept in a quad tree.
 *
 * @param <T> a ClusterItem.
 */
public class NonHierarchicalClusterAlgorithm<T extends MaptexClusterItem> implements ClusterItemCollection<T> {

    /**
     * Pairs an item with its projected point and doubles as a size-one cluster when an item has no
     * neighbours. Equality and hash follow the wrapped item, so the fresh entry built in
     * removeItem matches the stored one.
     */
    private static class QuadTreeEntry<T extends MaptexClusterItem> implements PointQuadTree.Item, MaptexCluster<T> {
        private final MaptexLatLng position;
        private final Point point;
        private final T clusterItem;
        private Set<T> items;

        private QuadTreeEntry(T item) {
            clusterItem = item;
            position = item.getPosition();
            point = projection.toPoint(new LatLng(position.latitude,position.longitude));
            items = Collections.singleton(item);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof QuadTreeEntry)) {
                return false;
            }
            T foreign = ((QuadTreeEntry<T>) other).clusterItem;
            return foreign.equals(clusterItem);
        }

        @Override
        public Set<T> getItems() {
            return items;
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public MaptexLatLng getPosition() {
            return position;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public int hashCode() {
            return clusterItem.hashCode();
        }
    }

    /**
     * Projects onto a world of side 1, matching the quad tree bounds of 0 to 1 on both axes.
     */
    private static final SphericalMercatorProjection projection = new SphericalMercatorProjection(1);
    private final Collection<QuadTreeEntry<T>> items = new ArrayList<>();
    private final PointQuadTree<QuadTreeEntry<T>> quadTree = new PointQuadTree<>(0, 1, 0, 1);

    /**
     * Squared Euclidean distance in projected units; it is only ever compared, so the square root
     * is skipped.
     */
    private double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /**
     * Square of side distance centred on the point, reaching distance/2 in each direction.
     */
    private Bounds boundsAround(Point point, double distance){
        return new Bounds(point.x - distance / 2, point.x + distance / 2, point.y - distance / 2, point.y + distance / 2);
    }

    @Override
    public void addItem(T item) {
        final QuadTreeEntry<T> quadTreeItem = new QuadTreeEntry<>(item);
        synchronized (quadTree) {
            items.add(quadTreeItem);
            quadTree.add(quadTreeItem);
        }
    }

    @Override
    public void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    @Override
    public void removeItem(T item) {
        final QuadTreeEntry<T> quadTreeItem = new QuadTreeEntry<>(item);
        synchronized (quadTree) {
            items.remove(quadTreeItem);
            quadTree.remove(quadTreeItem);
        }
    }

    @Override
    public void clearItems() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    @Override
    public Set<? extends MaptexCluster<T>> getClusters(double zoom) {
        final int discreteZoom = (int) zoom;

        // The box side halves with each zoom level. Zoom 0 gives 100/256, about 0.39 of the world
        // width, and zoom 10 gives about 0.00038.
        final double zoomSpecificSpan = 100d / Math.pow(2, discreteZoom) / 256;

        final Set<QuadTreeEntry<T>> visitedCandidates = new HashSet<>();
        final Set<MaptexCluster<T>> results = new HashSet<>();
        // Squared distance from each assigned item to its current cluster centre; an item left on
        // its own records 0.
        final Map<QuadTreeEntry<T>, Double> distanceToCluster = new HashMap<>();
        final Map<QuadTreeEntry<T>, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (quadTree) {
            // Iterates in insertion order, so which item becomes a centre depends on the order in
            // which items were added.
            for (QuadTreeEntry<T> candidate : items) {

                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }

                Bounds searchBounds = boundsAround(candidate.getPoint(), zoomSpecificSpan);
                Collection<QuadTreeEntry<T>> clusterItems;
                clusterItems = quadTree.search(searchBounds);
                if (clusterItems.size() == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    results.add(candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                StaticCluster<T> cluster = new StaticCluster<>(candidate.clusterItem.getPosition());
                results.add(cluster);

                for (QuadTreeEntry<T> clusterItem : clusterItems) {
                    Double existingDistance = distanceToCluster.get(clusterItem);
                    double distance = distanceSquared(clusterItem.getPoint(), candidate.getPoint());
                    // Take items A, B and C evenly spaced in a row, where the box around A reaches
                    // B and the box around C reaches B but not A. A forms {A, B}, and B is then
                    // skipped as visited. C finds B at the same distance as A did, and since a tie
                    // is not strictly smaller, B moves. That leaves {A} and {B, C}.
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (existingDistance < distance) {
                            continue;
                        }

                        // Move item to the closer cluster.
                        itemToCluster.get(clusterItem).removeItem(clusterItem.clusterItem);
                    }
                    distanceToCluster.put(clusterItem, distance);
                    cluster.addItem(clusterItem.clusterItem);
                    itemToCluster.put(clusterItem,cluster);
                }
                // Every item in the box is marked visited, including ones that stayed in an
                // earlier, closer cluster, so none of them later starts its own cluster.
                visitedCandidates.addAll(clusterItems);
            }
        }
        return results;
    }

    @Override
    public Collection<T> getItems() {
        // Builds a new list of the wrapped items, so callers can iterate it without holding the
        // lock.
        final List<T> results = new ArrayList<>();
        synchronized (quadTree) {
            for(QuadTreeEntry<T> item : items){
                results.add(item.clusterItem);
            }
        }
        return results;
    }
}
