/*
 * Shows a list of regions whose visible entries can be narrowed by a case-insensitive substring
 * search on the name. Two lists are kept: the full set given at construction and a filtered set.
 * getCount, getItem, add and clear are overridden to work on the filtered set only. The Filter
 * computes matches from its own copy of the full set. publishResults then rebuilds the filtered
 * set and invalidates the view.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Region;

import java.util.ArrayList;
import java.util.List;

public class AdapterShowAllGrid extends ArrayAdapter<Region> {

    /**
     * Full region set, copied at construction; the filter's source comes from here.
     */
    private List<Region> objects = new ArrayList<>();
    /**
     * Currently visible regions; starts equal to objects and is replaced on each filter result.
     */
    private List<Region> filtered = new ArrayList<>();
    private Filter filter;
    /**
     * Field initializers run after super(context, 0), so getContext() is already set here.
     */
    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    public AdapterShowAllGrid(Context context, List<Region> objs) {
        // Resource id 0 and no list: the base class's own storage stays unused, which is why the
        // count, item and edit methods below are overridden.
        super(context, 0);

        objects.addAll(objs);
        filtered.addAll(objs);
    }

    /**
     * This method and the three after it read or change only filtered, so the base class's list is
     * never touched.
     */
    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public void clear() {
        filtered.clear();
    }

    @Override
    public Region getItem(int i) {
        return filtered.get(i);
    }

    @Override
    public void add(Region object) {
        filtered.add(object);
    }

    static class ViewHolder {
        public TextView item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View currentRow;

        // Inflates a new row only when there is none to reuse; reused rows carry their ViewHolder
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            currentRow = mInflater.inflate(R.layout.item_show_all, null, true);

            holder.item = (TextView) currentRow.findViewById(R.id.text);
            currentRow.setTag(holder);
        } else {
            currentRow = convertView;
            holder = (ViewHolder) currentRow.getTag();
        }

        holder.item.setText(getItem(position).getName());

        return currentRow;
    }

    @Override
    public Filter getFilter() {

        // Created once, so it searches the regions present at the first getFilter call; regions
        // added later through add are not in its source.
        if (filter == null) {
            filter = new AppFilter<Region>(objects);
        }

        return filter;
    }

    private class AppFilter<T> extends Filter {

        private ArrayList<T> sourceObjects;

        /**
         * Copies the given list, so later changes to objects do not affect the filter's source.
         */
        public AppFilter(List<T> objects) {
            sourceObjects = new ArrayList<T>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence chars) {

            // Both the query and each name are lower-cased, so "NOR" matches a region named
            // "North".
            String filterSeq = chars.toString().toLowerCase();

            FilterResults result = new FilterResults();

            // A non-empty query keeps only names containing it; an empty one returns the whole
            // source.
            if (filterSeq != null && filterSeq.length() > 0) {

                ArrayList<T> filter = new ArrayList<T>();

                for (T object : sourceObjects) {
                    if (object instanceof Region)
                        if (((Region) object).getName().toLowerCase().contains(filterSeq))
                            filter.add(object);
                }

                result.count = filter.size();
                result.values = filter;

            } else {

                // add all objects
                synchronized (this) {
                    // Hands out the source list itself, not a copy.
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence arg0, FilterResults arg1) {

            // Clears filtered and re-adds each result in order, then invalidates so the list
            // redraws from the new set.
            ArrayList<T> objects = (ArrayList<T>) arg1.values;

            AdapterShowAllGrid.this.notifyDataSetChanged();
            AdapterShowAllGrid.this.clear();

            for (int i = 0, l = objects.size(); i < l; i++) {
                AdapterShowAllGrid.this.add((Region) objects.get(i));
            }

            AdapterShowAllGrid.this.notifyDataSetInvalidated();
        }

    }
}
