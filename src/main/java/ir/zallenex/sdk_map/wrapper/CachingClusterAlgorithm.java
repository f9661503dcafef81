/*
 * Wraps another cluster algorithm and memoises its results per whole zoom level. Item changes go
 * to the wrapped algorithm first and then empty the cache. A cluster request is served from the
 * cache, or computed once under a lock. Each request also warms the levels just above and below on
 * background threads.
 */
package ir.zallenex.sdk_map.wrapper;

import androidx.collection.LruCache;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CachingClusterAlgorithm<T extends MaptexClusterItem> implements ClusterItemCollection<T> {

    private final ClusterItemCollection<T> algorithm;

    /**
     * Holds at most five zoom levels, and the least recently used level is dropped first.
     */
    private final LruCache<Integer, Set<? extends MaptexCluster<T>>> cache = new LruCache<>(5);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    public CachingClusterAlgorithm(ClusterItemCollection<T> algorithm){
        this.algorithm = algorithm;
    }

    private Set<? extends MaptexCluster<T>> getClustersCached(int zoom){
        Set<? extends MaptexCluster<T>> output;
        lock.readLock().lock();
        output = cache.get(zoom);
        lock.readLock().unlock();
        if(output == null){
            lock.writeLock().lock();
            // Checked again under the write lock because another thread may have filled this level
            // after the read lock was released.
            output = cache.get(zoom);
            if(output==null){
                output = algorithm.getClusters(zoom);
                cache.put(zoom, output);
            }
            lock.writeLock().unlock();
        }
        return output;
    }

    private void clearCache(){
        lock.writeLock().lock();
        try {
            cache.evictAll();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void addItem(T item) {
        algorithm.addItem(item);
        // The cache is emptied after the change so that no level computed from the old items is
        // served again.
        clearCache();
    }

    @Override
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
        clearCache();
    }

    @Override
    public void removeItem(T item) {
        algorithm.removeItem(item);
        clearCache();
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
        clearCache();
    }

    @Override
    public Set<? extends MaptexCluster<T>> getClusters(double zoom) {
        // Fractional zoom is truncated, so 12.7 and 12.2 share the entry for 12, and the
        // neighbours warmed are 13 and 11.
        final int discreteZoom = (int) zoom;
        final Set<? extends MaptexCluster<T>> output = getClustersCached(discreteZoom);
        if(cache.get(discreteZoom + 1) == null){
            new Thread(new ZoomPrefetchTask(discreteZoom+1)).start();;
        }
        if(cache.get(discreteZoom - 1) == null){
            new Thread(new ZoomPrefetchTask(discreteZoom-1)).start();;
        }
        return output;
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }

    private class ZoomPrefetchTask implements Runnable {
        private final int zoom;
        public ZoomPrefetchTask(int zoom) {
            this.zoom = zoom;
        }
        @Override
        public void run() {
            try {
                // Waits 500 to 999 ms, since the random part is truncated to 0..499. An interrupt
                // only cuts the wait short; the level is still computed.
                Thread.sleep((long)(Math.random() * 500) + 500);
            } catch (InterruptedException e) {}
            getClustersCached(zoom);
        }
    }
}
