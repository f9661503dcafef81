/*
 * Keeps a mutable member list around a fixed centre; the clustering pass adds and moves items
 * through addItem and removeItem.
 */
package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster whose center is determined upon creation.
 *
 * @param <T> a ClusterItem.
 */
public class StaticCluster<T extends MaptexClusterItem> implements MaptexCluster<T> {
    private final MaptexLatLng position;
    /**
     * A list, so the same item may appear twice. removeItem drops only the first match and returns
     * false if there is none.
     */
    private final List<T> items = new ArrayList<T>();

    public StaticCluster(MaptexLatLng center) {
        position = center;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    @Override
    public MaptexLatLng getPosition() {
        return position;
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof StaticCluster<?>) {
            StaticCluster<?> otherCluster = (StaticCluster<?>) other;
            // Equal only when the centres match and the members are equal in the same order.
            return otherCluster.position.equals(position) && otherCluster.items.equals(items);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash follows the members, so it changes whenever items are added or removed.
        return position.hashCode() + items.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
                "mCenter=" + position +
                ", mItems.size=" + items.size() +
                '}';
    }
}
