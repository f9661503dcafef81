/*
 * Lists cuisines for filtering. Each row shows the name, the amount, a rounded background image
 * chosen from the cuisine id, and a checkbox icon that reflects whether the shared Filter
 * singleton contains that id. Tapping a row passes the cuisine to Filter.add and redraws the whole
 * list, so every checkbox reads Filter's state again. Rows are reused through a holder stored in
 * the view tag.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdapterFilterRedesign extends ArrayAdapter<Restaurant.Cuisine> {

    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    static class ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView selected;
        public ImageView bg;
    }

    public AdapterFilterRedesign(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new holder is created only for a fresh row; a recycled row takes its holder from the
        // tag.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_filter_redesign, null, true);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.selected = (ImageView) view.findViewById(R.id.selected);
            holder.bg = (ImageView) view.findViewById(R.id.bg);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        Restaurant.Cuisine item = AdapterFilterRedesign.this.getItem(position);
        holder.title.setText(item.name);
        holder.description.setText(item.amount);

        // The int from Utils.getImageFromCusine is boxed to Integer so Glide loads it as a
        // drawable resource, with all four corners rounded.
        Glide.with(getContext()).load(Integer.valueOf(Utils.getImageFromCusine(item.id))).bitmapTransform(new RoundedCornersTransformation(getContext(), 20, 5, RoundedCornersTransformation.CornerType.ALL)).into(holder.bg);
        // The checkbox is read from Filter on every bind, so it stays correct after a redraw.
        holder.selected.setImageResource(Filter.getInstance().contains(item.id) ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);

        // A new listener is set on each bind, replacing the one for the item this view showed
        // before, so the captured item always matches the row.
        view.setOnClickListener(view1 -> {
            Filter.getInstance().add(item);
            // Redraws every row so each checkbox reflects Filter's state after the add.
            AdapterFilterRedesign.this.notifyDataSetChanged();
        });
        return view;
    }
}
