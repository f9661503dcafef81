/*
 * Shows restaurants in a RecyclerView through ListAdapter, which diffs each submitted list with
 * the supplied DiffUtil callback and serves rows through getItem. submitList also copies the
 * submitted elements into a separate list, which getAllitem returns. Every inflated view is
 * registered with a SpringyAdapterAnimator, and restaurant rows are animated again when they bind.
 * Row clicks and the remove-filters button are forwarded to callbacks set by the owner; the
 * remove-filters callback uses the interface declared by AdapterRestaurantsRefactorRecycled.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BaseRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterRestaurantsRefactorRecycle extends ListAdapter<Restaurant, RecyclerView.ViewHolder> {
    private boolean verticalList = true;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FOOTER = 2;
    private final int VIEW_TYPE_EMPTY = 3;
    /**
     * Shared by every holder: onCreateViewHolder registers each new view with it, and
     * MyViewHolder.bind passes it the row position.
     */
    private SpringyAdapterAnimator mAnimator;
    /**
     * Copy of the last submitted list; ListAdapter keeps its own list, and getItem reads that one,
     * not this.
     */
    private List<Restaurant> scripts = new ArrayList<>();
    private AdapterRestaurantsRefactorRecycled.CallbackRemoveFilter callbackRemoveFilter;

    /**
     * Sets up the spring animation for the given RecyclerView: rows slide in from the bottom, the
     * two config values are passed as given, and an initial delay of 100 is set.
     */
    public AdapterRestaurantsRefactorRecycle(@NonNull DiffUtil.ItemCallback<Restaurant> diffCallback, RecyclerView rvItems) {
        super(diffCallback);
        mAnimator = new SpringyAdapterAnimator(rvItems);
        mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);
        mAnimator.addConfig(85, 15);
        mAnimator.setInitDelay(100);
    }

    private CallbackClickItem callbackClickItem;

    public void setCallbackRemoveFilter(AdapterRestaurantsRefactorRecycled.CallbackRemoveFilter callbackRemoveFilter) {
        this.callbackRemoveFilter = callbackRemoveFilter;
    }

    public void setCallbackClickItem(CallbackClickItem callbackClickItem) {
        this.callbackClickItem = callbackClickItem;
    }

    /**
     * ListAdapter computes its diff asynchronously, but scripts is refilled at once, so getAllitem
     * can show the new list before the rows do. A null list leaves scripts empty, because the
     * clear runs before the null check.
     */
    @Override
    public void submitList(@Nullable List<Restaurant> list) {
        super.submitList(list);
        if (scripts.size() > 0) scripts.clear();
        if (list != null) scripts.addAll(list);
    }

    /**
     * Adds no extra row, so the count is only the number of restaurants ListAdapter currently
     * holds.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Returns the scripts list itself, not a copy; caller changes alter it but never reach the
     * rows ListAdapter displays.
     */
    public List<Restaurant> getAllitem() {
        return scripts;
    }

    @Override
    public int getItemViewType(int position) {
        if (verticalList) {
            if (getItemCount() == 0) return VIEW_TYPE_EMPTY;
            else {
                if (position == getItemCount()) return VIEW_TYPE_FOOTER;
                else return VIEW_TYPE_ITEM;
            }
        } else return VIEW_TYPE_ITEM;
    }

    /**
     * Dispatches on the holder's class, not the view type; only restaurant rows read data, taking
     * it from ListAdapter at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof ViewHolderFooter) {
            ((ViewHolderFooter) holder).bind();
        } else if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bind(getItem(position), position);
        }
    }

    /**
     * Unknown view types fall through to the restaurant row layout. Each new view is registered
     * with the animator before it is wrapped in its holder.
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
            return new MyViewHolder(item);
        }
    }


    /**
     * The views are looked up once here and reused on every bind; item keeps the last bound
     * restaurant so the click handler can report it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, shipping_cost, minimum_order, cash, discount, new_text, delivery_time, textView10;
        public View empty;
        public RatingBar ratingKitchen;
        public ImageView image, close_icon;
        public ConstraintLayout itemRestaurant;
        BaseRestaurant item;

        public MyViewHolder(View itemView) {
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
            empty = itemView.findViewById(R.id.emptyview);
        }

        public void bind(Restaurant item, int position) {
            // In this adapter only restaurant rows are passed to onSpringItemBind; empty and
            // footer holders are not.
            mAnimator.onSpringItemBind(itemView, position);

            // Only the last row shows the emptyview child: with five restaurants, position 4 shows
            // it and positions 0 to 3 hide it. Both branches are needed because holders are
            // recycled.
            if (position == getItemCount() - 1) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
            this.item = item;
            name.setText(Utils.toPersianNumber(this.item.name));
            ratingKitchen.setRating(this.item.rank);

            minimum_order.setText(Utils.toPersianNumber(this.item.minimal_order_value));
            // A fee of exactly 0 shows the free string instead of a number.
            shipping_cost.setText(this.item.delivery_fee == 0 ? itemView.getContext().getString(R.string.free) : Utils.toPersianNumber(this.item.delivery_fee));
            // Values 0, 1 and 2 pick the payment label; any other value leaves the text from this
            // view's previous bind.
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

            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            discount.setVisibility(this.item.is_discount ? View.VISIBLE : View.INVISIBLE);
            // Each matching source overwrites the text, so regular wins over happy_hours, and
            // happy_hours over welcome.
            if (this.item.is_discount) {
                if (this.item.welcome.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(this.item.welcome.relative)));
                if (this.item.happy_hours.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(this.item.happy_hours.relative)));
                if (this.item.regular.discount)
                    discount.setText(itemView.getContext().getString(R.string.discount_format, Utils.toPersianNumber(this.item.regular.relative)));
            }

            new_text.setVisibility(this.item.is_new ? View.VISIBLE : View.GONE);
            ratingKitchen.setVisibility(this.item.is_new ? View.GONE : View.VISIBLE);
            close_icon.setVisibility(this.item.is_open ? View.GONE : View.VISIBLE);

            // Placeholder and error both use the stub drawable, corners are rounded with a radius
            // of 5 pixels, and dontAnimate skips Glide's transition.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_stub);
            requestOptions.transform(new RoundedCorners(5));
            requestOptions.error(R.drawable.ic_stub);
            requestOptions.dontAnimate();

            // logo is appended to a fixed base address, so it must hold a path. These options
            // become the defaults of the request manager for this context.
            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load("https://food.example" + this.item.logo)
                    .into(image);

            if (this.item.distance != null) {
                delivery_time.setText(itemView.getContext().getString(R.string.distance_text, this.item.distance));
                textView10.setVisibility(View.VISIBLE);
                delivery_time.setVisibility(View.VISIBLE);
            } else {
                delivery_time.setVisibility(View.GONE);
                textView10.setVisibility(View.GONE);
            }
        }

        /**
         * The click is dropped when no callback is set or no Restaurant has been bound yet.
         */
        @Override
        public void onClick(View v) {
            if (callbackClickItem != null && item instanceof Restaurant)
                callbackClickItem.clickItem((Restaurant) item);
        }
    }

    class ViewHolderFooter extends RecyclerView.ViewHolder {
        public ViewHolderFooter(View itemView) {
            super(itemView);
        }


        public void bind() {
        }
    }

    /**
     * The remove-filters button is optional. When the layout has one, bind attaches a listener
     * that reads callbackRemoveFilter at click time, so a callback set later still takes effect.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private Button removeFilters;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            removeFilters = itemView.findViewById(R.id.removeFilters);
        }


        public void bind() {
            if (removeFilters != null) {
                removeFilters.setOnClickListener(v -> {
                    if (callbackRemoveFilter != null) callbackRemoveFilter.removeFilter();
                });
            }
        }
    }

    public interface CallbackClickItem {
        void clickItem(Restaurant item);
    }
}
