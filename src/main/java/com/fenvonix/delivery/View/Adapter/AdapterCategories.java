/*
 * Shows a list of cuisines as cards in a RecyclerView, each with a title, a description and a
 * background image picked by cuisine id. A spring animator built in the constructor is told about
 * every view as it is created and bound, so rows slide in from the bottom. addAll replaces the
 * whole list and redraws it. Tapping a card, when the host is MainActivity, resets the shared
 * Filter to that one cuisine and asks the activity to open its restaurant screen.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategories extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the cuisines, changed only through addAll, which copies the
     * caller's elements in rather than keeping the caller's list.
     */
    private final ArrayList<Restaurant.Cuisine> items = new ArrayList<>();
    private LayoutInflater inflater;
    RecyclerView recyclerView;
    private SpringyAdapterAnimator mAnimator;


    /**
     * The animator is built against the same RecyclerView that will host this adapter, and its
     * type and spring config are set once here for every later create and bind call.
     */
    public AdapterCategories(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mAnimator = new SpringyAdapterAnimator(recyclerView);

        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);

        mAnimator.addConfig(85, 15);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is made once from the first parent's context and then reused for every
        // later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(R.layout.item_filter_dashboard, parent, false);
        // The new view is handed to the animator before it is returned, so it can start from its
        // animation state.
        mAnimator.onSpringItemCreate(view);
        return new CuisineViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The animator gets every bind, even one whose holder is not a CuisineViewHolder, so it
        // sees each position as it comes into view.
        mAnimator.onSpringItemBind(holder.itemView, position);

        if (holder instanceof CuisineViewHolder) {
            CuisineViewHolder viewHolder = (CuisineViewHolder) holder;
            Restaurant.Cuisine item = items.get(position);
            viewHolder.bind(item);
        }


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing first means the list always holds exactly the given cuisines, and an empty list
     * empties the view. notifyDataSetChanged then rebinds all rows.
     */
    public void addAll(List<Restaurant.Cuisine> categories) {
        items.clear();
        items.addAll(categories);
        notifyDataSetChanged();
    }

    private class CuisineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title, description;
        private ImageView selected, bg;
        private Restaurant.Cuisine item;


        private CuisineViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            selected = itemView.findViewById(R.id.selected);
            bg = itemView.findViewById(R.id.bg);
        }

        /**
         * The cuisine is kept for onClick, and the click listener is set again on each bind
         * because the holder is recycled for other positions.
         */
        private void bind(Restaurant.Cuisine cuisine) {
            item = cuisine;
            title.setText(cuisine.getTitle());
            description.setText(cuisine.getDescription());
            RequestOptions radius = new RequestOptions();
            radius.transforms(new CenterCrop() ,new RoundedCorners(20));
            radius.fitCenter();
            Glide.with(itemView.getContext()).
                    setDefaultRequestOptions(radius)
                    .load(Utils.getImageFromCusine(cuisine.id))
                    .into(bg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Acts only when the row's context is MainActivity, so in any other host the tap does
            // nothing. Clearing before adding leaves the shared Filter holding just this cuisine.
            if (itemView.getContext() instanceof MainActivity) {
                Filter.getInstance().clear();
                Filter.getInstance().add(item);
                 ((MainActivity) itemView.getContext()).openRestaurant();
           }
        }
    }


}
