/*
 * Shows a restaurant's menu items as a list and lets the user put them in the shared ShoppingList
 * basket. The host passes the restaurant once at construction and the food list through setValue.
 * Each bind reads the ShoppingList singleton to choose between the order button and the plus/minus
 * counter, so the basket is state shared with the rest of the app. Every basket change here is
 * followed by notifyDataSetChanged and a BasketEvent on the default EventBus so other screens can
 * react. Adding from a different restaurant, or adding a daily dish while a voucher is set, first
 * asks the user to clear the basket.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BasketEvent;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Widget.MyToast;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one Food per row from item_food_refactor with a single view type, so every row goes
 * through the same ViewHolder.
 */
public class AdapterFoodRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list of menu items; setValue refills it, so later changes to the caller's
     * list don't show until setValue is called again.
     */
    List<Food> scripts = new ArrayList<>();
    /**
     * Used as the parent for the basket-replacement dialogs.
     */
    Context context;
    /**
     * Restaurant whose menu this is; its is_open flag greys out the order button and blocks
     * adding, and its id is compared with the basket's restaurant.
     */
    Restaurant mRestaurant;
    /**
     * When false, the image view is hidden and no picture is loaded; it is only read while
     * binding, so a change shows on rows bound afterwards.
     */
    boolean hasImages=false;

    public AdapterFoodRefactorRecycled(Context context ,Restaurant mRestaurant) {
        this.mRestaurant = mRestaurant;
        this.context = context;
    }

    /**
     * Clears before adding so repeated calls replace the items rather than append them, then
     * redraws all rows.
     */
    public void setValue(List<Food> scripts) {

        this.scripts.clear();
        this.scripts.addAll(scripts);

        this.notifyDataSetChanged();

    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    @Override
    public int getItemCount() {
        return (scripts == null || scripts.isEmpty()) ? 0 : scripts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.item_food_refactor, parent, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder item_holder = (ViewHolder) holder;
        Food typeObject = scripts.get(position);

        item_holder.name.setText(Utils.toPersianNumber(typeObject.name));
        // The old price is shown struck through only for a real discount: old_price 50000 with
        // price 40000 shows both prices, while equal prices hide price2.
        if (typeObject.old_price > typeObject.price) {
            item_holder.price2.setText(Utils.toPersianNumber(typeObject.old_price));
            item_holder.price.setText(item_holder.itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(typeObject.price)));
        } else
            item_holder.price.setText(item_holder.itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(typeObject.price)));
        // The strike flag is ORed in on every bind, and repeating it leaves the flag unchanged.
        item_holder.price2.setPaintFlags(item_holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        item_holder.price2.setVisibility(typeObject.old_price > typeObject.price ? View.VISIBLE : View.GONE);
        item_holder.description.setText(Utils.toPersianNumber(typeObject.description));
        item_holder.count_container.setVisibility(View.GONE);
        if (mRestaurant.is_open)
            item_holder.order.setImageResource(R.drawable.plus_square_button);
        else
            item_holder.order.setImageResource(R.drawable.plus_square_gery);

        // Items already in the basket show the counter instead of the order button, with the count
        // taken from ShoppingList.
        if (ShoppingList.getInstance().contains(typeObject)) {
            item_holder.order.setVisibility(View.GONE);
            item_holder.count_container.setVisibility(View.VISIBLE);
        } else {
            item_holder.order.setVisibility(View.VISIBLE);
            item_holder.count_container.setVisibility(View.GONE);
        }
        item_holder.count.setText(Utils.toPersianNumber(ShoppingList.getInstance().getCount(typeObject)));
        // Plus adds the item under the basket's current restaurant and minus removes it. Both
        // redraw all rows so the counter, button and background follow the new basket state, and
        // both post a BasketEvent whose flag says whether it was an add.
        item_holder.plus.setOnClickListener(view -> {
            ShoppingList.getInstance().add(typeObject, ShoppingList.getInstance().restaurant);
            notifyDataSetChanged();
            EventBus.getDefault().post(new BasketEvent(typeObject, true));
        });
        item_holder.minus.setOnClickListener(view -> {
            ShoppingList.getInstance().remove(typeObject);
            EventBus.getDefault().post(new BasketEvent(typeObject, false));
            notifyDataSetChanged();
        });
        item_holder.order.setOnClickListener(view -> {
            if (mRestaurant.is_open) {
                // Adding goes straight through only when it can't mix restaurants: the basket has
                // no restaurant, has the same restaurant id, or has a sum of zero or less.
                if (ShoppingList.getInstance().restaurant == null || ShoppingList.getInstance().restaurant.id == mRestaurant.id || ShoppingList.getInstance().getSumDouble() <= 0) {
                    // With a voucher string set, a daily dish is only added after the user
                    // confirms clearing the basket; the return keeps the item from being added
                    // while the dialog is merely shown.
                    if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString()) && typeObject.is_daily_dish) {
                        Utils.showAlertOkCancel(context, R.string.dialog_voucher_code, R.string.dialog_dish, R.string.dialog_dish_ok, R.string.dialog_dish_cancel, (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ShoppingList.getInstance().clear();
                                ShoppingList.getInstance().add(typeObject, mRestaurant);
                                Pref.getInstance().setRestaurantBasket(mRestaurant);
                                EventBus.getDefault().post(new BasketEvent(typeObject, true));
                                notifyDataSetChanged();
                            }
                        });
                        return;
                    }
                    // A direct add also records this restaurant as the basket's restaurant in
                    // Pref.
                    ShoppingList.getInstance().add(typeObject, mRestaurant);
                    EventBus.getDefault().post(new BasketEvent(typeObject, true));
                    Pref.getInstance().setRestaurantBasket(mRestaurant);
                    notifyDataSetChanged();
                } else {
                    // The basket belongs to another restaurant and is not empty, so it is cleared
                    // and refilled with this item only on the positive button; cancelling leaves
                    // it untouched.
                    Utils.showAlertOkCancel(context, R.string.dialog_remove_title, R.string.dialog_remove, (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ShoppingList.getInstance().clear();
                            ShoppingList.getInstance().add(typeObject, mRestaurant);
                            Pref.getInstance().setRestaurantBasket(mRestaurant);
                            EventBus.getDefault().post(new BasketEvent(typeObject, true));
                            notifyDataSetChanged();
                        }
                    });
                }
            } else
                MyToast.getInstance(MainApplication.getInstance()).show(MainApplication.getInstance(),"رستوران بسته است ",false);
        });

        // The picture path is appended to a fixed host and loaded with Glide; an empty path gets
        // the stub drawable instead.
        item_holder.image.setVisibility(hasImages?View.VISIBLE:View.GONE);
        if (hasImages)
        {
            if (!TextUtils.isEmpty(typeObject.picture))
                Glide.with(item_holder.itemView.getContext()).load("https://foodapp.example" + typeObject.picture).into(item_holder.image);
            else
                item_holder.image.setImageResource(R.drawable.ic_stub);
        }
        // The background marks rows whose item is already in the basket.
        if (ShoppingList.getInstance().contains(typeObject))
            item_holder.background.setBackgroundResource(R.drawable.bg_item_food_inbox);
        else
            item_holder.background.setBackgroundResource(R.drawable.bg_item_food_default);

    }

    /**
     * Caches the row's views once per inflation so that binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, count, price, price2;
        public ImageView image;
        public ImageButton order, plus, minus;
        public View count_container, click,background;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            order = view.findViewById(R.id.order);
            image = view.findViewById(R.id.image);
            count = view.findViewById(R.id.count);
            price = view.findViewById(R.id.price);
            price2 = view.findViewById(R.id.price2);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            count_container = view.findViewById(R.id.count_container);
            click = view.findViewById(R.id.click);
            background = view.findViewById(R.id.background);
        }

    }
}
