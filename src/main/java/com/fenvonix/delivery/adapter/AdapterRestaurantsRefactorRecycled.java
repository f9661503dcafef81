/*
 * Shows a list of Restaurant records in a RecyclerView, each as a card with name, rating, minimum
 * order, delivery fee, payment kind, discount badge, new and closed markers, logo and optional
 * distance, with an optional trailing footer row. Callers fill the backing list through
 * setRestaurants, addItem or clear, and each of these refreshes the whole list. A filter utility
 * can read and replace that same list through getAllItems and setAllItems. getItemViewType and
 * getItemCount together place the footer at the index equal to the list size. Card clicks are
 * forwarded with their adapter position to the listener given to setItemClickListener.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.BaseRestaurant;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdapterRestaurantsRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filter.AdapterWithFiltrationField {
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * The footer type is the only value onCreateViewHolder and onBindViewHolder test for; every
     * other type is handled as a restaurant card.
     */
    private final int VIEW_TYPE_FOOTER = 2;
    private boolean addFooter = false;
    /**
     * Backing list read on every bind and click; setAllItems can swap in a different list
     * instance, so it is always read through this field.
     */
    private List<Restaurant> scripts = new ArrayList<>();
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;

    public AdapterRestaurantsRefactorRecycled() {

    }

    public AdapterRestaurantsRefactorRecycled(boolean showFooter) {
        this.addFooter = showFooter;
    }

    /**
     * Copies the caller's elements into the current backing list instead of keeping the caller's
     * list.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        scripts.clear();
        scripts.addAll(restaurants);
        notifyDataSetChanged();
    }

    public void addItem(Restaurant item) {
        scripts.add(item);
        notifyDataSetChanged();
    }

    public Restaurant getItemByPosition(int position) {
        return scripts.get(position);
    }

    /**
     * Linear scan comparing ids with ==; when ids repeat the last match wins, and when nothing
     * matches the result is 0, the same as a match on the first row.
     */
    public int getPositionByItem(Restaurant restaurant) {
        int ret = 0;
        for (int i = 0; i < scripts.size(); i++) {
            if (scripts.get(i).id == restaurant.id)
                ret = i;
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 restaurants, positions 0 to 2 are cards and position 3 is the footer; addFooter
        // is not checked here, but getItemCount exposes position 3 only when the footer is
        // enabled.
        return position == scripts.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows even with the footer enabled, so the footer never shows
        // alone; 3 restaurants with the footer give 4 rows.
        return scripts == null || scripts.isEmpty() ? 0 : scripts.size() + (addFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still taking layout params from the parent.
        if (viewType != VIEW_TYPE_FOOTER)
            return new ViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_restaurant_refactor_constraint, parent, false));
        else
            return new ViewHolderFooter(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_for_main_menu, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's own view type, which matches the class made in
        // onCreateViewHolder, so each cast fits.
        if (viewHolder.getItemViewType() != VIEW_TYPE_FOOTER)
            ((ViewHolder) viewHolder).bind(position);
        else ((ViewHolderFooter) viewHolder).bind();
    }

    public void setItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clear() {
        scripts.clear();
        notifyDataSetChanged();
    }

    ///for filter
    @Override
    public List<? extends Filter.FiltrationField> getAllItems() {
        // The raw-typed local lets the Restaurant list be returned as the wildcard FiltrationField
        // list; it is the same instance, so changes made through it reach this adapter.
        List lists = scripts;
        return lists;
    }

    @Override
    public void setAllItems(List<? extends Filter.FiltrationField> list) {
        // Unchecked cast that adopts the given list by reference; no refresh is issued here, so
        // the rows change only after a later notify call.
        scripts = (List<Restaurant>) list;
    }

    /**
     * Non-static so that bind and onClick can read the adapter's current list and click listener.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView shipping_cost;
        public TextView minimum_order;
        public TextView cash;
        public TextView discount;
        public RatingBar ratingKitchen;
        public TextView new_text;
        public ImageView image;
        public ImageView close_icon;
        public TextView delivery_time;
        public TextView textView10;
        public ConstraintLayout constraintLayout1;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            shipping_cost = (TextView) itemView.findViewById(R.id.shipping_cost);
            minimum_order = (TextView) itemView.findViewById(R.id.minimum_order);
            cash = (TextView) itemView.findViewById(R.id.cash);
            discount = (TextView) itemView.findViewById(R.id.discount);
            ratingKitchen = (RatingBar) itemView.findViewById(R.id.ratingKitchen);
            new_text = (TextView) itemView.findViewById(R.id.new_text);
            image = (ImageView) itemView.findViewById(R.id.image);
            close_icon = (ImageView) itemView.findViewById(R.id.close_icon);
            delivery_time = (TextView) itemView.findViewById(R.id.delivery_time);
            textView10 = (TextView) itemView.findViewById(R.id.textView10);
            constraintLayout1 = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout2);
        }

        /**
         * Every view is set on each bind because holders are recycled; a view left unset would
         * keep the previous restaurant's value.
         */
        public void bind(int position) {
            BaseRestaurant baseRestaurant = scripts.get(position);
            name.setText(Utils.toPersianNumber(baseRestaurant.name));
            ratingKitchen.setRating(baseRestaurant.rank);
            minimum_order.setText(Utils.toPersianNumber(baseRestaurant.minimal_order_value));
            // A fee of exactly 0 shows the free label; any other value is shown as a number
            // through toPersianNumber.
            shipping_cost.setText(baseRestaurant.delivery_fee == 0 ? itemView.getContext().getString(R.string.free) : Utils.toPersianNumber(baseRestaurant.delivery_fee));
            // Only payment codes 0, 1 and 2 set a label; any other code leaves the text from the
            // holder's previous binding.
            switch (baseRestaurant.accept_payment) {
                case 0:
                    cash.setText(R.string.cash);
                    break;
                case 1:
                    cash.setText(R.string.credit_card);
                    break;
                case 2:
                    cash.setText(R.string.cash_credit_card);
                    break;
            }

            // INVISIBLE keeps the badge's space in the layout when there is no discount.
            discount.setVisibility(baseRestaurant.is_discount ? View.VISIBLE : View.INVISIBLE);
            // The three checks run in order and each overwrites the text, so when several
            // discounts are active the regular one wins over happy hours, which wins over welcome.
            if (baseRestaurant.is_discount) {
                if (baseRestaurant.welcome.discount) {
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(baseRestaurant.welcome.relative)));
                }

                if (baseRestaurant.happy_hours.discount) {
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(baseRestaurant.happy_hours.relative)));
                }

                if (baseRestaurant.regular.discount) {
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(baseRestaurant.regular.relative)));
                }
            }
            // The new label and the rating bar are exclusive: a new restaurant shows the label in
            // place of the rating.
            new_text.setVisibility(baseRestaurant.is_new ? View.VISIBLE : View.GONE);
            ratingKitchen.setVisibility(baseRestaurant.is_new ? View.GONE : View.VISIBLE);
            close_icon.setVisibility(baseRestaurant.is_open ? View.GONE : View.VISIBLE);

            // The logo path is appended to a fixed base address; the stub is shown while loading
            // and on error, corners get radius 5 with margin 0, and dontAnimate skips the fade-in
            // on recycled rows.
            Glide.with(itemView.getContext())
                    .load("https://food-service.example" + baseRestaurant.logo)
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(), 5, 0))
                    .dontAnimate()
                    .into(image);

            // The distance text and its companion label are shown or hidden together.
            if (baseRestaurant.distance != null) {
                delivery_time.setText(itemView.getContext().getString(R.string.distance_text, baseRestaurant.distance));
                textView10.setVisibility(View.VISIBLE);
                delivery_time.setVisibility(View.VISIBLE);
            } else {
                delivery_time.setVisibility(View.GONE);
                textView10.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the data is being
            // refreshed; the listener receives that value unchanged.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Holds a footer layout with nothing to bind, so bind is empty.
     */
    static class ViewHolderFooter extends RecyclerView.ViewHolder {

        public ViewHolderFooter(View itemView) {
            super(itemView);
        }

        public void bind() {

        }
    }
}
