/*
 * Shows dashboard restaurants in a RecyclerView, as vertical rows or as horizontal cards depending
 * on a flag given at construction. Each bind fills the name and rating, puts "-" in the two other
 * text fields and loads the logo with Glide from a fixed host string plus the restaurant's logo
 * path. A spring animator slides rows in from the left as they are created and bound. Taps go with
 * the adapter position to a listener set through setClickListener, and getItem lets that listener
 * look up the tapped restaurant.
 */
package com.fenvonix.delivery.View.Adapter;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.DashboardRestaurants;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;
import com.fenvonix.delivery.View.Widget.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterDashboard extends RecyclerView.Adapter<AdapterDashboard.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * next notify.
     */
    private List<DashboardRestaurants> restaurants;
    private RecyclerItemClickListener.OnItemClickListener clickListener;
    private Activity activity;
    RecyclerView recyclerView;
    private SpringyAdapterAnimator mAnimator;
    /**
     * False unless the four-argument constructor passes true. It picks the vertical layout in
     * onCreateViewHolder.
     */
    private boolean isAllList;

    public AdapterDashboard(Activity activity, List<DashboardRestaurants> restaurantsList, RecyclerView recyclerView) {
        this.restaurants = restaurantsList;
        this.activity = activity;
        this.recyclerView = recyclerView;
        mAnimator = new SpringyAdapterAnimator(recyclerView);

        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_LEFT);

        mAnimator.addConfig(85, 15);

    }

    /**
     * Calls the three-argument constructor first so the animator is set up, then stores the flag,
     * which must be in place before the first onCreateViewHolder.
     */
    public AdapterDashboard(Activity activity, List<DashboardRestaurants> restaurantsList, boolean isAll, RecyclerView recyclerView) {
        this(activity, restaurantsList, recyclerView);
        this.isAllList = isAll;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isAllList
                                ? R.layout.item_restaurant_info_vertical
                                : R.layout.item_restaurant_info_horizontal
                        , parent, false);
        mAnimator.onSpringItemCreate(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        mAnimator.onSpringItemBind(holder.itemView, position);


        DashboardRestaurants restaurant = restaurants.get(position);
        holder.restoName.setText(restaurant.name);
        // Both fields are reset to "-" on every bind, because recycled holders would otherwise
        // keep text from an earlier row.
        holder.indeterminateField.setText("-");
        holder.restoDistance.setText("-");
        holder.rating_bar_rest.setRating(restaurant.rank);


        // The placeholder shows while the logo loads and the error drawable if loading fails. The
        // corners are rounded by 5 pixels, and dontAnimate turns off the fade, so recycled rows
        // swap images at once.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_stub);
        RoundedCorners roundedCorners = new RoundedCorners(5);
        options.bitmapTransform(roundedCorners);
        options.error(R.drawable.ic_stub);
        options.dontAnimate();
        // The logo value is appended to the host string as it is, so it has to be a path that
        // begins where the host ends.
        String url = "https://food-delivery.example" + restaurant.logo;
        Glide.with(holder.itemView.getContext()).
                setDefaultRequestOptions(options)
                .load(url)
                .into(holder.image_restaurant);
    }


    @Override
    public int getItemCount() {
        return restaurants.size();
    }


    /**
     * Replaces the list reference rather than its contents, then rebinds every row.
     */
    public void add(List<DashboardRestaurants> list) {
        this.restaurants = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView restoName;
        public TextView indeterminateField;
        public TextView restoDistance;
        public ImageView image_restaurant;
        public ConstraintLayout constraintLayout1;
        public RatingBar rating_bar_rest;


        public ViewHolder(View itemView) {
            super(itemView);
            // The holder listens to its own row once, at creation. onClick reads the adapter's
            // clickListener at tap time, so a listener set after the rows exist still gets the
            // taps.
            itemView.setOnClickListener(this);
            restoName = itemView.findViewById(R.id.restoName);
            indeterminateField = itemView.findViewById(R.id.indeterminateField);
            restoDistance = itemView.findViewById(R.id.restoDistance);
            image_restaurant = itemView.findViewById(R.id.image_restaurant);
            rating_bar_rest = itemView.findViewById(R.id.rating_bar_rest);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an item is being
                // removed or the data reloaded, and the listener receives that value unchanged.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }


    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Looks the item up by position in the current list, which matches the position passed to the
     * click listener.
     */
    public DashboardRestaurants getItem(int pos) {
        return restaurants.get(pos);
    }

    /**
     * The held list is cast, not copied, so the list handed in must be an ArrayList and the caller
     * gets that same object.
     */
    public ArrayList<DashboardRestaurants> getAll() {
        return (ArrayList<DashboardRestaurants>) restaurants;
    }

}
