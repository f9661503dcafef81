/*
 * Shows search results in a RecyclerView from one untyped list that may mix Restaurant and
 * DashboardRestaurants objects, using the vertical or the horizontal restaurant layout chosen by a
 * flag. onBindViewHolder checks each element's type. A Restaurant gets a distance computed from
 * its first address through PositionManager, while a DashboardRestaurants always shows "-" for
 * distance, and both load their logo with Glide. Taps go with the adapter position to an optional
 * listener, and add swaps in a new list and redraws.
 */
package com.fenvonix.delivery.View.Adapter;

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
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.DashboardRestaurants;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Widget.RecyclerItemClickListener;
import com.fenvonix.delivery.utils.PositionManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDashboardSearch extends RecyclerView.Adapter<AdapterDashboardSearch.ViewHolder> {

    /**
     * A wildcard list so that both model types fit. Each element's type is checked in
     * onBindViewHolder.
     */
    private List<?> restaurants;
    private RecyclerItemClickListener.OnItemClickListener clickListener;
    private boolean isAllList;


    public AdapterDashboardSearch(List<?> restaurants) {
        this.restaurants = restaurants;
    }

    public AdapterDashboardSearch(List<?> restaurants, boolean isAll) {
        this(restaurants);
        this.isAllList = isAll;
    }

    @NonNull
    @Override
    public AdapterDashboardSearch.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isAllList
                                ? R.layout.item_restaurant_info_vertical
                                : R.layout.item_restaurant_info_horizontal
                        , parent, false);
        return new AdapterDashboardSearch.ViewHolder(view);
    }

    /*
     *  returns the distance to the restaurant's first address in km, or "-" if unknown
     * */
    private String setDistances(Restaurant restaurant) {
        // A null or empty address list, or a zero latitude or longitude on the first address,
        // counts as unknown and skips the distance call.
        if (restaurant.addresses != null && !restaurant.addresses.isEmpty() &&
                restaurant.addresses.get(0).lat != 0 && restaurant.addresses.get(0).lon != 0) {

            // The result is treated as metres, as the division by 1000 below shows, and -1 from
            // this call also means unknown.
            double distance = PositionManager.getInstance(true).getDistanceFromPure(restaurant.addresses.get(0).lat, restaurant.addresses.get(0).lon, true);

            // Shows up to three decimals, rounded up, with digits and separator following the
            // default locale. For example, 1234.5 m becomes 1.2345 and shows as 1.235, and 2000 m
            // shows as 2.
            DecimalFormat df = new DecimalFormat("#.###");
            df.setRoundingMode(RoundingMode.CEILING);

            if (distance != -1)
                return String.valueOf(df.format(distance / 1000));
        }
        return "-";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Restaurant is checked first. An element of neither type is skipped, so a recycled holder
        // keeps the previous row's text and image.
        if (restaurants.get(position) instanceof Restaurant) {
            Restaurant restaurant = ((Restaurant) restaurants.get(position));

            holder.restoName.setText(restaurant.name);
            holder.indeterminateField.setText("-");

            holder.restoDistance.setText(setDistances((Restaurant) restaurants.get(position)));
            holder.rating_bar_rest.setRating(((Restaurant) restaurants.get(position)).rank);

            // These options are applied to each request with apply and scale with fitCenter, with
            // no rounded corners.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_stub);
            options.error(R.drawable.ic_stub);
            options.dontAnimate();
            options.fitCenter();
            String url = "https://food-delivery.example" + restaurant.logo;
            Glide.with(holder.itemView.getContext()).
                    load(url).
                    apply(options)
                    .into(holder.image_restaurant);
        } else if (restaurants.get(position) instanceof DashboardRestaurants) {

            DashboardRestaurants restaurant = ((DashboardRestaurants) restaurants.get(position));

            holder.restoName.setText(restaurant.name);
            holder.indeterminateField.setText("-");

            // This branch never computes a distance, so the field always shows "-".
            holder.restoDistance.setText("-");
            holder.rating_bar_rest.setRating(((DashboardRestaurants) restaurants.get(position)).rank);

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_stub);
            options.error(R.drawable.ic_stub);
            options.dontAnimate();
            options.fitCenter();

            String url = "https://food-delivery.example" + restaurant.logo;
            Glide.with(holder.itemView.getContext()).
                    load(url).
                    apply(options)
                    .into(holder.image_restaurant);
        }
    }


    @Override
    public int getItemCount() {
        return restaurants.size();
    }


    /**
     * Keeps the caller's list by reference and redraws. Elements of any type are accepted, but
     * only the two model types are drawn.
     */
    public void add(List<?> list) {
        this.restaurants = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView restoName;
        public TextView indeterminateField;
        public TextView restoDistance;
        public ImageView image_restaurant;
        public RatingBar rating_bar_rest;
        public ConstraintLayout constraintLayout1;


        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder. onClick reads clickListener at tap time, so a
            // listener set later still applies.
            itemView.setOnClickListener(this);
            restoName = itemView.findViewById(R.id.restoName);
            indeterminateField = itemView.findViewById(R.id.indeterminateField);
            restoDistance = itemView.findViewById(R.id.restoDistance);
            image_restaurant = itemView.findViewById(R.id.image_restaurant);
            rating_bar_rest = itemView.findViewById(R.id.rating_bar_rest);
            constraintLayout1 = itemView.findViewById(R.id.constraintLayout1);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }


    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns Object because the list can hold either model type, so callers must check the type
     * before casting.
     */
    public Object getItem(int pos) {
        return restaurants.get(pos);
    }

    /**
     * Casts the held list rather than copying it, so the list passed in must be an ArrayList. Its
     * elements are not checked to be Restaurant.
     */
    public ArrayList<Restaurant> getAll() {
        return (ArrayList<Restaurant>) restaurants;
    }

}
