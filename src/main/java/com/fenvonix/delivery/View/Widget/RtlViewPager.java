/*
 * In right-to-left layouts, wraps the caller's adapter in a ReversingAdapter that shows adapter
 * item count - 1 - p at page p. Every position passing through the public methods is translated by
 * reverse, which maps page to adapter position and back with the same sum. Page change listeners
 * are wrapped in ReversingListener so their callbacks also get adapter positions. Both reverse and
 * isReversed read the current adapter, so with no adapter set, positions pass through unchanged.
 */
package com.fenvonix.delivery.View.Widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages run from right to left when the layout is right-to-left, so that page 0
 * is the rightmost, as the tabs above it are. Callers keep seeing the pages in adapter order:
 * getAdapter, getCurrentItem, setCurrentItem and the page change listeners all use the adapter's
 * positions. The direction is fixed when the adapter is set.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Maps each listener a caller added to the wrapper registered with ViewPager, so removal can
     * find it. Adding the same listener twice keeps only the last wrapper in the map.
     */
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Uses the view's own direction once it is resolved, and otherwise the configuration's
        // direction.
        int direction = ViewCompat.isLayoutDirectionResolved(this) ? ViewCompat.getLayoutDirection(this) : getResources().getConfiguration().getLayoutDirection();
        ReversingAdapter reversing = new ReversingAdapter(adapter, direction == ViewCompat.LAYOUT_DIRECTION_RTL);
        super.setAdapter(reversing);
        // Opens on adapter item 0. With 5 pages reversed that is page 4, the rightmost; without
        // this ViewPager would show page 0, the last adapter item.
        super.setCurrentItem(reversing.reverse(0), false);
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Unwraps, so callers get the adapter they passed in.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).adapter : adapter;
    }

    @Override
    public int getCurrentItem() {
        // With 5 reversed pages, page 4 reports 0 and page 0 reports 4.
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // Calls super directly so the position is reversed exactly once.
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        // A listener that was never wrapped here is removed as it is.
        super.removeOnPageChangeListener(reversing != null ? reversing : listener);
    }

    /**
     * Turns an adapter position into a page position and back; the same sum does both.
     */
    private int reverse(int position) {
        PagerAdapter adapter = super.getAdapter();
        // When no ReversingAdapter is set, the position is returned unchanged.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).reverse(position) : position;
    }

    private boolean isReversed() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter && ((ReversingAdapter) adapter).reversed;
    }

    /**
     * Turns page positions into adapter positions before calling the wrapped listener. The scroll
     * state carries no position and is passed on unchanged.
     */
    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        /**
         * With 5 reversed pages, a quarter of the way from page 0 to page 1 (position 0, offset
         * 0.25) is reported as adapter position reverse(1) = 3 with offset 0.75. That is three
         * quarters of the way toward adapter item 4, which is page 0. The pixel share assumes
         * pages as wide as the view.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isReversed()) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset == 0) {
                // Resting exactly on a page needs only the position reversed.
                listener.onPageScrolled(reverse(position), 0, 0);
            } else {
                // Between pages p and p + 1 is, in adapter order, between reverse(p + 1) and
                // reverse(p), the other share of the way.
                listener.onPageScrolled(reverse(position + 1), 1 - positionOffset, getWidth() - positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Forwards each position-based call to the wrapped adapter with the position reversed. Calls
     * that take only a container or an object pass through unchanged.
     */
    private static class ReversingAdapter extends PagerAdapter {
        final PagerAdapter adapter;
        final boolean reversed;

        ReversingAdapter(PagerAdapter adapter, boolean reversed) {
            this.adapter = adapter;
            this.reversed = reversed;
            // ViewPager observes only the wrapper, so a change reported by the wrapped adapter is
            // passed on as the wrapper's own. ViewPager then recounts its pages and asks
            // getItemPosition again.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    ReversingAdapter.super.notifyDataSetChanged();
                }
            });
        }

        int reverse(int position) {
            // The count is read on every call, so the mapping follows the count after a data
            // change. With 5 items, 0 maps to 4, 1 to 3 and 2 to 2.
            return reversed ? adapter.getCount() - 1 - position : position;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = adapter.getItemPosition(object);
            // POSITION_UNCHANGED and POSITION_NONE are negative markers, not positions, so they
            // must not be reversed.
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are asked for by page position and come from the adapter item shown there.
            return adapter.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            // Each page's width is the one the wrapped adapter gives for the item on that page.
            return adapter.getPageWidth(reverse(position));
        }
    }
}
