/*
 * Fills a list widget with districts, each row showing the district name and its city name. A new
 * row is inflated only when there is no view to reuse, and its child views are cached in a holder
 * stored as the row's tag. The constructor starts with an empty list, so items arrive through
 * ArrayAdapter's own add methods.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.District;

public class AdapterDistricts extends ArrayAdapter<District> {
    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    public AdapterDistricts(Context context) {
        super(context, 0);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        // The row is inflated without a parent and its holder is stored as the tag, so later calls
        // with this convertView skip the findViewById lookups.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_district, null, true);
            holder.name = rowView.findViewById(R.id.name);
            holder.city = rowView.findViewById(R.id.city);
            holder.first_padding = rowView.findViewById(R.id.first_padding);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }

        // Set on every call, so a reused row that was once at position 0 hides the padding again.
        // Only position 0 shows it.
        holder.first_padding.setVisibility(position == 0? View.VISIBLE : View.GONE);

        District district = getItem(position);
        holder.city.setText(district.getCity_name());
        holder.name.setText(district.getName());

        return rowView;
    }

    static class ViewHolder {
        public TextView name;
        public TextView city;
        public View first_padding;
    }
}
