/*
 * Binds the same restaurant row layouts and click forwarding as the dashboard adapter, but over a
 * list whose elements may be Restaurant or DashboardRestaurants objects. For each element,
 * onBindViewHolder picks a branch with instanceof. Restaurant rows get a computed distance from
 * setDistances, while DashboardRestaurants rows show "-". An element of any other type is not
 * bound, so its recycled holder keeps whatever it showed before. The list is held by reference,
 * replaced by add, and returned untyped by getItem.
 */
package com.fenvonix.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.model.DashboardRestaurants;
import com.fenvonix.delivery.utils.PositionManager;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDashboardSearch extends RecyclerView.Adapter<AdapterDashboardSearch.ViewHolder> {
    /**
     * The wildcard lets callers pass a list of either model; callers must cast what getItem
     * returns.
     */
    private List<?> restaurants;
    private RecyclerItemClickListener.OnItemClickListener clickListener;
    private boolean isAllList;


    /**
     * Non-static so a tap reads the adapter's clickListener as it is when the tap happens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView restoName;
        public TextView indeterminateField;
        public TextView restoDistance;
        public ImageView image_restaurant;
        public RatingBar rating_bar_rest;
        public ConstraintLayout constraintLayout1;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            restoName = (TextView) v.findViewById(R.id.restoName);
            indeterminateField = (TextView) v.findViewById(R.id.indeterminateField);
            restoDistance = (TextView) v.findViewById(R.id.restoDistance);
            image_restaurant = (ImageView) v.findViewById(R.id.image_restaurant);
            rating_bar_rest = (RatingBar) v.findViewById(R.id.rating_bar_rest);
            constraintLayout1 = (ConstraintLayout) v.findViewById(R.id.constraintLayout1);
        }

        @Override
        public void onClick(View view) {
            // The position may be NO_POSITION (-1) if the row is mid-removal or the data just
            // changed.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public AdapterDashboardSearch(List<?> restaurants) {
        this.restaurants = restaurants;
    }

    public AdapterDashboardSearch(List<?> restaurants, boolean isAllList) {
        this(restaurants);
        this.isAllList = isAllList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // isAllList true selects the vertical layout; false, the default from the one-argument
        // constructor, selects the horizontal layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(isAllList ? R.layout.item_restaurant_info_vertical : R.layout.item_restaurant_info_horizontal, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Formats the distance to the first address. Example: a raw distance of 1000.0001 becomes
     * 1.0000001, which rounding up at three decimals shows as "1.001"; a raw distance of 500 shows
     * "0.5".
     */
    private String setDistances(Restaurant su) {
        // The && chain short-circuits, so get(0) is reached only for a non-empty list; a
        // coordinate of exactly 0 counts as missing.
        if(su.addresses != null && !su.addresses.isEmpty() && su.addresses.get(0).lat != 0 && su.addresses.get(0).lon != 0) {
            double d = PositionManager.getInstance(true).getDistanceFromPure(su.addresses.get(0).lat, su.addresses.get(0).lon, true);
            DecimalFormat numberFormat = new DecimalFormat("#.###");
            numberFormat.setRoundingMode(RoundingMode.CEILING);
            // A result of exactly -1 means no distance, so the method falls through to "-".
            if(d != -1) {
                return String.valueOf(numberFormat.format(d / 1000.0));
            }
        }
        return "-";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Restaurant is tested first; each branch sets every field, so recycled rows of either
        // type are fully overwritten.
        if (restaurants.get(i) instanceof Restaurant) {
            Restaurant s = (Restaurant) restaurants.get(i);
            viewHolder.restoName.setText(s.name);
            viewHolder.indeterminateField.setText("-");
            // The distance is recomputed from the PositionManager singleton on each bind, so it
            // reflects the position at the moment the row is bound.
            viewHolder.restoDistance.setText(setDistances(s));
            viewHolder.rating_bar_rest.setRating(s.rank);
            Glide.with(viewHolder.itemView.getContext()).load("https://restaurant-host.example" + s.logo)
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .dontAnimate()
                    .fitCenter()
                    .into(viewHolder.image_restaurant);
        } else if (restaurants.get(i) instanceof DashboardRestaurants) {
            DashboardRestaurants s = (DashboardRestaurants) restaurants.get(i);
            viewHolder.restoName.setText(s.name);
            viewHolder.indeterminateField.setText("-");
            // This model is not passed to setDistances, so its distance is always shown as "-".
            viewHolder.restoDistance.setText("-");
            viewHolder.rating_bar_rest.setRating(s.rank);
            Glide.with(viewHolder.itemView.getContext()).load("https://restaurant-host.example" + s.logo)
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .dontAnimate()
                    .fitCenter()
                    .into(viewHolder.image_restaurant);
        }
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    /**
     * Swaps in the new list as a whole and redraws every row; nothing is appended.
     */
    public void add(List<?> newRestaurants) {
        restaurants = newRestaurants;
        notifyDataSetChanged();
    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Returns the element as it is; the caller must check whether it is a Restaurant or a
     * DashboardRestaurants.
     */
    public Object getItem(int position) {
        return restaurants.get(position);
    }

    /**
     * Because of erasure, the element type is not checked here; only the ArrayList cast can fail,
     * and reading an element as Restaurant fails later if it is another type.
     */
    public ArrayList<Restaurant> getAll() { return (ArrayList<Restaurant>) restaurants; }
}
