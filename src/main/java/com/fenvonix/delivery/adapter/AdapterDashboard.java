/*
 * Feeds a RecyclerView with DashboardRestaurants entries, inflating the vertical or the horizontal
 * row layout depending on the isAllList flag fixed at construction. Each bound row shows the name,
 * a rating taken from rank, and a logo that Glide loads from the item's logo path appended to a
 * fixed host prefix. The two secondary text fields are set to "-". A tap on a row goes through its
 * ViewHolder to the listener registered with setClickListener, together with the adapter position.
 * The backing list is held by reference and is replaced as a whole by add.
 */
package com.fenvonix.delivery.adapter;

import android.app.Activity;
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

public class AdapterDashboard extends RecyclerView.Adapter<AdapterDashboard.ViewHolder> {

    /**
     * Held by reference and never copied; add swaps in a new list, and getItem, getItemCount and
     * onBindViewHolder all read whichever list is current.
     */
    private List<DashboardRestaurants> restaurants;
    private Activity activity;
    private RecyclerItemClickListener.OnItemClickListener clickListener;
    /**
     * Stays false when the two-argument constructor is used, which selects the horizontal row
     * layout.
     */
    private boolean isAllList;


    /**
     * Non-static so onClick reads the adapter's current clickListener at tap time, which lets the
     * listener be set after holders already exist.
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
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
            // settled position after a data change, and that value is passed to the listener as it
            // is.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public AdapterDashboard(Activity activity, List<DashboardRestaurants> restaurants) {
        this.restaurants = restaurants;
        this.activity = activity;
    }

    public AdapterDashboard(Activity activity, List<DashboardRestaurants> restaurants, boolean isAllList) {
        this(activity, restaurants);
        this.isAllList = isAllList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the item XML are applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(isAllList ? R.layout.item_restaurant_info_vertical : R.layout.item_restaurant_info_horizontal, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Returns "-" unless the first address has both coordinates non-zero and the position manager
     * returns something other than -1. The raw distance is divided by 1000 and rounded up to at
     * most three decimals: 1234.5 gives 1.2345, shown as "1.235", and 2000 gives "2".
     */
    private String setDistances(Restaurant su) {
        if(su.addresses != null && !su.addresses.isEmpty() && su.addresses.get(0).lat != 0 && su.addresses.get(0).lon != 0) {
            double d = PositionManager.getInstance(true).getDistanceFromPure(su.addresses.get(0).lat, su.addresses.get(0).lon, true);
            DecimalFormat numberFormat = new DecimalFormat("#.###");
            numberFormat.setRoundingMode(RoundingMode.CEILING);
            if(d != -1) {
                return String.valueOf(numberFormat.format(d / 1000.0));
            }
        }
        return "-";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        DashboardRestaurants s = restaurants.get(i);
        viewHolder.restoName.setText(s.name);
        // Both text fields are set on every bind because holders are recycled; a reused row would
        // otherwise keep the text of its previous item.
        viewHolder.indeterminateField.setText("-");
        viewHolder.restoDistance.setText("-");
        viewHolder.rating_bar_rest.setRating(s.rank);
        // ic_stub is shown while loading and after a failed load; loading into the same ImageView
        // replaces any earlier request, so a recycled row does not show a stale logo.
        Glide.with(viewHolder.itemView.getContext()).load("https://restaurant-host.example"+s.logo)
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .dontAnimate()
                .fitCenter()
                .into(viewHolder.image_restaurant);
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    /**
     * Replaces the list rather than appending to it, then redraws every row.
     */
    public void add(List<DashboardRestaurants> newRestaurants) {
        restaurants = newRestaurants;
        notifyDataSetChanged();
    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public DashboardRestaurants getItem(int position) {
        return restaurants.get(position);
    }

    /**
     * Returns the live list, not a copy; the cast succeeds only if the list given to the adapter
     * is an ArrayList.
     */
    public ArrayList<DashboardRestaurants> getAll() { return (ArrayList<DashboardRestaurants>) restaurants; }
}
