/*
 * ArrayAdapter for district entries that starts empty and is filled through the inherited add
 * methods. getView is overridden, so the resource id 0 given to super is not used for inflation.
 * Each row shows the district name and its city name, and a padding view is visible only on the
 * first row. Rows are reused through a holder kept in the view's tag.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.GetDistricts;

public class AdapterDistricts extends ArrayAdapter<GetDistricts.District> {

    /**
     * Field initialisers run after super(context, 0) returns, so getContext() already has the
     * context here.
     */
    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    static class ViewHolder {
        public TextView name;
        public TextView city;
        public View first_padding;
    }

    public AdapterDistricts(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row; the holder is stored as the tag so later
        // calls skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_district, null, true);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.city = (TextView) view.findViewById(R.id.city);
            holder.first_padding = view.findViewById(R.id.first_padding);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Padding is set both ways because a recycled row may have been at position 0 before.
        if (position == 0)
            holder.first_padding.setVisibility(View.VISIBLE);
        else
            holder.first_padding.setVisibility(View.GONE);

        GetDistricts.District item = AdapterDistricts.this.getItem(position);
        holder.city.setText(item.city_name);
        holder.name.setText(item.name);
        return view;
    }
}
