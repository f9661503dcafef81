/*
 * Lists cuisines as filter options, each row with its name, amount text, a background image by
 * cuisine id and a checkbox showing whether the shared Filter holds that cuisine's id. Tapping a
 * row passes the cuisine to Filter.add and redraws every row, so each checkbox is read again from
 * the Filter. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;

public class AdapterFilterRedesign extends ArrayAdapter<Restaurant.Cuisine> {
    final LayoutInflater mInflater = LayoutInflater.from(getContext());
    /**
     * A separate list of ids, set by setSelectoin and searched by contain. getView reads the
     * shared Filter rather than this list.
     */
    ArrayList<Integer> selectoin = new ArrayList<>();

    public AdapterFilterRedesign(Context context) {
        super(context, 0);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_filter_redesign, null, true);
            holder.title = rowView.findViewById(R.id.title);
            holder.description = rowView.findViewById(R.id.description);
            holder.selected = rowView.findViewById(R.id.selected);
            holder.bg = rowView.findViewById(R.id.bg);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }


        Restaurant.Cuisine item = getItem(position);
        holder.title.setText(item.name);
        holder.description.setText(item.amount);
        RequestOptions radius = new RequestOptions();
        radius.transforms(new CenterCrop() ,new RoundedCorners(20));
        radius.fitCenter();
        Glide.with(getContext()).
                setDefaultRequestOptions(radius)
                .load(Utils.getImageFromCusine(item.id))
                .into(holder.bg);

        // The checked state is read from the shared Filter on each call, so it stays correct on
        // recycled rows.
        holder.selected.setImageResource(Filter.getInstance().contains(item.id)? R.drawable.ic_checkbox_on: R.drawable.ic_checkbox_off);

        // A new listener is attached on every call, so the captured item always matches the
        // position the row now shows.
        rowView.setOnClickListener(view -> {
            Filter.getInstance().add(item);
            notifyDataSetChanged();
        });


        return rowView;
    }

    public void setSelectoin(ArrayList<Integer> data) {
        selectoin = data;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that unboxes each stored Integer to compare it with id. An empty selection
     * returns false.
     */
    public Boolean contain(int id) {

        for (int j = 0; j < selectoin.size(); j++) {
            if (id == (selectoin.get(j)))
                return true;
        }
        return false;
    }

    static class ViewHolder {
        public TextView title, description;
        public ImageView selected, bg;
    }
}
