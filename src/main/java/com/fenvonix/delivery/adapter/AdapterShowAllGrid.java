/*
 * Lists Region names in a list view and narrows them to those containing a typed text, ignoring
 * case. The adapter keeps two lists of its own in place of ArrayAdapter's storage: objects holds
 * every region given to the constructor, and filtered holds what is currently shown. getCount,
 * getItem, add and clear all work on filtered. getFilter lazily makes one AppFilter over a copy of
 * objects; its performFiltering builds the match list, and publishResults rebuilds filtered from
 * it on the UI thread.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.DistrictByLocation;

import java.util.ArrayList;
import java.util.List;

public class AdapterShowAllGrid extends ArrayAdapter<DistrictByLocation.Region> {
    /**
     * getContext works in this initializer because field initializers run after super(context, 0)
     * has stored the context.
     */
    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    private List<DistrictByLocation.Region> objects = new ArrayList<DistrictByLocation.Region>();
    private List<DistrictByLocation.Region> filtered = new ArrayList<DistrictByLocation.Region>();

    public AdapterShowAllGrid(@NonNull Context context, List<DistrictByLocation.Region> allItem) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
        this.objects.addAll(allItem);
        this.filtered.addAll(allItem);
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public void clear() {
        filtered.clear();
    }


    @Override
    public DistrictByLocation.Region getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public void add(@Nullable DistrictByLocation.Region item) {
        filtered.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        final ViewHolder holder;
        // Holder pattern: a new row is inflated only when no recycled view is given, and the
        // holder is kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_show_all, null, true);
            holder.item = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.item.setText(getItem(position).name);
        return view;
    }


    private Filter filter;

    @Override
    public Filter getFilter() {
        // Made once, so the filter always works from the regions given to the constructor.
        if (filter == null) {
            filter = new AppFilter<DistrictByLocation.Region>(objects);
        }
        return filter;
    }

    static class ViewHolder {
        public TextView item;
    }

    private class AppFilter<T> extends Filter {
        private ArrayList<T> sourceObjects;

        public AppFilter(List<T> objects) {
            sourceObjects = new ArrayList<T>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // Query and names are both lower-cased, so "nor" matches "North"; an empty query
            // yields every source region.
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<T> filter = new ArrayList<>();

                for (T object : sourceObjects) {
                    // the filtering itself:
                    if (object instanceof DistrictByLocation.Region) {
                        DistrictByLocation.Region post = (DistrictByLocation.Region) object;
                        if (post.name.toLowerCase().contains(filterSeq))
                            filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // add all objects
                synchronized (this) {
                    // Returns the source list itself rather than a copy; publishResults only reads
                    // it.
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<T> filtered = (ArrayList<T>) filterResults.values;
            notifyDataSetChanged();
            // Rebuilds the shown list through the overridden clear and add, then
            // notifyDataSetInvalidated tells the list view to redraw.
            clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                add((DistrictByLocation.Region) filtered.get(i));
            notifyDataSetInvalidated();
        }
    }
}
