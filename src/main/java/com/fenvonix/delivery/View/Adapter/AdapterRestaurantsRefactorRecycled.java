/*
 * Shows restaurants in a RecyclerView from a list the adapter keeps itself, and redraws every row
 * with notifyDataSetChanged after each change. In vertical mode one row is added to the count: a
 * single empty row when the list is empty, otherwise a footer after the last restaurant.
 * Horizontal mode shows only restaurant rows. Every bound holder is passed to a
 * SpringyAdapterAnimator. The Filter contract lets outside code read and replace the list, and row
 * clicks and the remove-filters button go to callbacks set by the owner.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fenvonix.delivery.Service.Model.BaseRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterRestaurantsRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filter.AdapterWithFiltrationField {
    /**
     * Defaults to false, so the one-argument constructor gives a list with no empty row and no
     * footer.
     */
    private boolean verticalList = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FOOTER = 2;
    private final int VIEW_TYPE_EMPTY = 3;
    /**
     * Restaurant rows index straight into this list; setAllItems can swap the reference.
     */
    private List<Restaurant> scripts = new ArrayList<>();
    private SpringyAdapterAnimator mAnimator;

    /**
     * Both constructors set up the same slide-from-bottom spring animation, passing the two config
     * values as given; only the second sets verticalList.
     */
    public AdapterRestaurantsRefactorRecycled(RecyclerView rvItems) {
        mAnimator = new SpringyAdapterAnimator(rvItems);
        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);
        mAnimator.addConfig(85, 15);
    }

    public AdapterRestaurantsRefactorRecycled(boolean verticalList, RecyclerView rvItems) {
        this.verticalList = verticalList;
        mAnimator = new SpringyAdapterAnimator(rvItems);
        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);
        mAnimator.addConfig(85, 15);
    }

    /**
     * Copies the elements into the adapter's current list, so later edits to the argument do not
     * show until the next call.
     */
    public void setRestaurants(List<Restaurant> scripts) {
        this.scripts.clear();
        this.scripts.addAll(scripts);
        notifyDataSetChanged();
    }


    /**
     * Appends, then redraws every row instead of notifying a single insertion.
     */
    public void addItem(Restaurant item) {
        scripts.add(item);
        notifyDataSetChanged();
    }

    /**
     * A position with no restaurant, such as the footer position scripts.size(), throws inside the
     * try; the method prints the stack trace and returns null.
     */
    public Restaurant getItemByPosition(int position) {
        try {
            return scripts.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scans the whole list comparing ids, so when ids repeat the last match wins. When nothing
     * matches it returns 0, which is the same result as a match at the first position.
     */
    public int getPositionByItem(Restaurant item) {
        int pos = 0;
        for (int i = 0; i < scripts.size(); i++) {
            if (scripts.get(i).id == item.id)
                pos = i;
        }
        return pos;
    }

    /**
     * Agrees with getItemCount: in vertical mode with 3 restaurants, positions 0 to 2 are ITEM and
     * position 3 is FOOTER; with none, the single position 0 is EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (verticalList) {
            if (scripts.isEmpty()) return VIEW_TYPE_EMPTY;
            else {
                if (position == scripts.size()) return VIEW_TYPE_FOOTER;
                else return VIEW_TYPE_ITEM;
            }
        } else return VIEW_TYPE_ITEM;
    }

    /**
     * The extra vertical row is either the empty view or the footer, so the vertical count is
     * never zero.
     */
    @Override
    public int getItemCount() {
        if (verticalList) {
            if (scripts.isEmpty()) return 1;
            else return scripts.size() + 1;
        } else {
            return scripts.size();
        }
    }

    /**
     * Unknown view types fall through to the restaurant row; each new view is registered with the
     * animator before it is wrapped.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item;
        if (viewType == VIEW_TYPE_EMPTY) {
            item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view_main_menu, parent, false);
            mAnimator.onSpringItemCreate(item);
            return new EmptyViewHolder(item);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_for_main_menu, parent, false);
            mAnimator.onSpringItemCreate(item);
            return new ViewHolderFooter(item);
        } else {
            item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_restaurant_refactor_constraint, parent, false);
            mAnimator.onSpringItemCreate(item);
            return new ViewHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before the dispatch for every holder type, so the empty view and the footer are
        // animated too.
        mAnimator.onSpringItemBind(holder.itemView, position);
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof ViewHolderFooter) {
            ((ViewHolderFooter) holder).bind();
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }


    /**
     * Reads its restaurant from scripts at bind time and keeps it in item for the click handler.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, shipping_cost, minimum_order, cash, discount, new_text, delivery_time, textView10;
        public RatingBar ratingKitchen;
        public ImageView image, close_icon;
        BaseRestaurant item;
        public ConstraintLayout itemRestaurant;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            shipping_cost = itemView.findViewById(R.id.shipping_cost);
            minimum_order = itemView.findViewById(R.id.minimum_order);
            cash = itemView.findViewById(R.id.cash);
            discount = itemView.findViewById(R.id.discount);
            ratingKitchen = itemView.findViewById(R.id.ratingKitchen);
            new_text = itemView.findViewById(R.id.new_text);
            image = itemView.findViewById(R.id.image);
            close_icon = itemView.findViewById(R.id.close_icon);
            delivery_time = itemView.findViewById(R.id.delivery_time);
            textView10 = itemView.findViewById(R.id.textView10);
            itemRestaurant = itemView.findViewById(R.id.itemRestaurant);
            itemRestaurant.setOnClickListener(this);
        }

        /**
         * position must be below scripts.size(); getItemViewType sends only such positions to this
         * holder.
         */
        public void bind(int position) {
            this.item = scripts.get(position);
            name.setText(Utils.toPersianNumber(this.item.name));
            ratingKitchen.setRating(this.item.rank);

            minimum_order.setText(Utils.toPersianNumber(this.item.minimal_order_value));
            // A zero fee shows the free string.
            shipping_cost.setText(this.item.delivery_fee == 0 ? itemView.getContext().getString(R.string.free) : Utils.toPersianNumber(this.item.delivery_fee));
            // Payment codes other than 0, 1 and 2 keep the label from the recycled view's previous
            // bind.
            switch (this.item.accept_payment) {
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

            // INVISIBLE keeps the badge's space when there is no discount.
            discount.setVisibility(item.is_discount ? View.VISIBLE : View.INVISIBLE);
            // Later matches overwrite earlier ones, so regular takes priority, then happy_hours,
            // then welcome.
            if (item.is_discount) {
                if (item.welcome.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(item.welcome.relative)));
                if (item.happy_hours.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(item.happy_hours.relative)));
                if (item.regular.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(item.regular.relative)));
            }

            new_text.setVisibility(item.is_new ? View.VISIBLE : View.GONE);
            ratingKitchen.setVisibility(item.is_new ? View.GONE : View.VISIBLE);
            close_icon.setVisibility(item.is_open ? View.GONE : View.VISIBLE);

            // Stub drawable for both the placeholder and errors, a 5-pixel corner radius, and no
            // transition.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_stub);
            requestOptions.transform(new RoundedCorners(5));
            requestOptions.error(R.drawable.ic_stub);
            requestOptions.dontAnimate();

            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load("https://food.example" + this.item.logo)
                    .into(image);

            // textView10 is shown and hidden together with the distance text.
            if (this.item.distance != null) {
                delivery_time.setText(itemView.getContext().getString(R.string.distance_text, this.item.distance));
                textView10.setVisibility(View.VISIBLE);
                delivery_time.setVisibility(View.VISIBLE);
            } else {
                delivery_time.setVisibility(View.GONE);
                textView10.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignored until a callback is set and a Restaurant has been bound.
            if (callbackClickItem != null && item instanceof Restaurant)
                callbackClickItem.clickItem((Restaurant) item);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private Button removeFilters;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            removeFilters = itemView.findViewById(R.id.removeFilters);
        }


        /**
         * The listener is attached again on each bind, and it reads the callback field only when
         * clicked.
         */
        public void bind() {
            if (removeFilters != null) {
                removeFilters.setOnClickListener(v -> {
                    if (callbackRemoveFilter != null) callbackRemoveFilter.removeFilter();
                });
            }
        }
    }

    /**
     * Footer rows carry no data, so bind does nothing.
     */
    static class ViewHolderFooter extends RecyclerView.ViewHolder {
        public ViewHolderFooter(View itemView) {
            super(itemView);
        }


        public void bind() {
        }
    }

    /**
     * In vertical mode this leaves the single empty row.
     */
    public void clear() {
        this.scripts.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so filtering code that edits it changes what the rows read the next
     * time they bind.
     */
    @Override
    public List<? extends Filter.FiltrationField> getAllItems() {
        return scripts;
    }

    /**
     * Swaps in the caller's list without notifying the RecyclerView, so the caller must trigger a
     * redraw. The cast is unchecked, so elements are not verified here. After this,
     * setRestaurants, addItem and clear change the caller's list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setAllItems(List<? extends Filter.FiltrationField> list) {
        scripts = (List<Restaurant>) list;
    }

    private CallbackRemoveFilter callbackRemoveFilter;

    public void setCallbackRemoveFilter(CallbackRemoveFilter callbackRemoveFilter) {
        this.callbackRemoveFilter = callbackRemoveFilter;
    }

    private CallbackClickItem callbackClickItem;

    public void setCallbackClickItem(CallbackClickItem callbackClickItem) {
        this.callbackClickItem = callbackClickItem;
    }

    /**
     * AdapterRestaurantsRefactorRecycle also uses this interface for its remove-filters button.
     */
    public interface CallbackRemoveFilter {
        void removeFilter();
    }

    public interface CallbackClickItem {
        void clickItem(Restaurant item);
    }
}
