/*
 * Lists a restaurant's foods and lets the user put them into the shared ShoppingList singleton.
 * setValue copies the foods into the adapter's own list. Each row shows the name, the description
 * and the price, plus a struck-through old price when that is higher, and either an add button or
 * a plus/minus counter depending on whether the cart already holds the food. The add button does
 * nothing while the restaurant is closed. It asks for confirmation before clearing a cart from
 * another restaurant or dropping a voucher for a daily dish. Every cart change redraws the whole
 * list so the counts and buttons read ShoppingList again.
 */
package com.fenvonix.delivery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterFoodRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter, because setValue copies into it; later changes to the caller's list
     * are not seen until setValue runs again.
     */
    List<Food> scripts = new ArrayList<>();
    /**
     * Setting this does not notify the adapter, so it takes effect on the next bind; call it
     * before setValue to have the first rows bound with the right image visibility.
     */
    boolean hasImages = false;
    Restaurant mRestaurant;

    public AdapterFoodRefactorRecycled(Restaurant restaurant) {
        mRestaurant = restaurant;
    }

    /**
     * Clears first and then copies, so the argument must not be null.
     */
    public void setValue(List<Food> scripts) {
        this.scripts.clear();
        this.scripts.addAll(scripts);
        notifyDataSetChanged();
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public ImageButton order;
        public ImageView image;
        public TextView count;
        public TextView price, price2;
        public ImageButton plus;
        public ImageButton minus;
        public View count_container;
        public View click;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            description = v.findViewById(R.id.description);
            order = v.findViewById(R.id.order);
            image = v.findViewById(R.id.image);
            count = v.findViewById(R.id.count);
            price = v.findViewById(R.id.price);
            price2 = v.findViewById(R.id.price2);
            plus = v.findViewById(R.id.plus);
            minus = v.findViewById(R.id.minus);
            count_container = v.findViewById(R.id.count_container);
            click = v.findViewById(R.id.click);
        }
    }

    @Override
    public int getItemCount() {
        // The null and empty checks both yield 0, which is the same as size() for an empty list.
        return scripts != null && !scripts.isEmpty() ? scripts.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent supplies the
        // layout params.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_food_refactor, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Food food = scripts.get(position);
        viewHolder.name.setText(Utils.toPersianNumber(food.name));
        // Example: old_price 120000 and price 100000 show both prices with the old one struck
        // through; with old_price 100000 or less only price shows, and price2 is hidden below.
        if (food.old_price > food.price) {
            viewHolder.price2.setText(Utils.toPersianNumber(food.old_price));
            viewHolder.price.setText(viewHolder.itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(food.price)));
        } else
            viewHolder.price.setText(viewHolder.itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(food.price)));
        // Setting the strike-through flag again is harmless because it is ORed in; the visibility
        // line decides whether price2 appears at all.
        viewHolder.price2.setPaintFlags(viewHolder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.price2.setVisibility(food.old_price > food.price ? View.VISIBLE : View.GONE);
        viewHolder.description.setText(Utils.toPersianNumber(food.description));
        // The white add icon marks an open restaurant and the grey icon a closed one; the tap
        // handler also checks is_open.
        if (mRestaurant.is_open)
            viewHolder.order.setImageResource(R.drawable.add_btn_white);
        else
            viewHolder.order.setImageResource(R.drawable.add_btn_gray);

        // A food already in the cart shows the counter instead of the add button.
        if (ShoppingList.getInstance().contains(food)) {
            viewHolder.order.setVisibility(View.GONE);
            viewHolder.count_container.setVisibility(View.VISIBLE);
        } else {
            viewHolder.order.setVisibility(View.VISIBLE);
            viewHolder.count_container.setVisibility(View.GONE);
        }
        // The count is set even when the counter is hidden, so showing the counter never reveals a
        // stale number.
        viewHolder.count.setText(Utils.toPersianNumber(ShoppingList.getInstance().getCount(food)));
        viewHolder.plus.setOnClickListener(view -> {
            // Adds with ShoppingList's own restaurant rather than mRestaurant; plus is reachable
            // only while the food is in the cart and the counter shows.
            ShoppingList.getInstance().add(food, ShoppingList.getInstance().restaurant);
            AdapterFoodRefactorRecycled.this.notifyDataSetChanged();
        });
        viewHolder.minus.setOnClickListener(view -> {
            // After the redraw, the contains check decides again whether this row shows the
            // counter or the add button.
            ShoppingList.getInstance().remove(food);
            AdapterFoodRefactorRecycled.this.notifyDataSetChanged();
        });
        viewHolder.order.setOnClickListener(view -> {
            // While the restaurant is closed, the tap is ignored.
            if (mRestaurant.is_open) {
                // Example: the cart belongs to restaurant 5 with a sum of 80000 and this menu is
                // restaurant 9, so the dialog opens; OK clears the cart before adding the food
                // under mRestaurant. A cart whose sum is 0 skips the dialog.
                if (ShoppingList.getInstance().restaurant != null && ShoppingList.getInstance().restaurant.id != mRestaurant.id && ShoppingList.getInstance().getSumDouble() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.itemView.getContext());
                    builder.setMessage(R.string.dialog_remove);
                    builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                        ShoppingList.getInstance().clear();
                        ShoppingList.getInstance().add(food, mRestaurant);
                        AdapterFoodRefactorRecycled.this.notifyDataSetChanged();
                    });
                    // Cancel only closes the dialog and leaves the cart unchanged.
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                } else if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString()) && food.is_daily_dish) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.itemView.getContext());
                    builder.setMessage(R.string.dialog_dish);
                    builder.setPositiveButton(R.string.dialog_dish_ok, (dialogInterface, i) -> {
                        ShoppingList.getInstance().setVoucher(null);
                        ShoppingList.getInstance().add(food, mRestaurant);
                        AdapterFoodRefactorRecycled.this.notifyDataSetChanged();
                    });
                    builder.setNegativeButton(R.string.dialog_dish_cancel, null);
                    builder.show();
                } else {
                    // No conflict, so the food goes straight into the cart under this restaurant.
                    ShoppingList.getInstance().add(food, mRestaurant);
                    AdapterFoodRefactorRecycled.this.notifyDataSetChanged();
                }
            }
        });

        // Visibility is set before the branch so a recycled row hides its image once hasImages is
        // false.
        viewHolder.image.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            // A null or empty picture shows ic_stub; otherwise the picture path is appended to the
            // fixed host prefix.
            if (!TextUtils.isEmpty(food.picture))
                Glide.with(viewHolder.itemView.getContext()).load("https://restaurant-host.example" + food.picture).into(viewHolder.image);
            else
                viewHolder.image.setImageResource(R.drawable.ic_stub);
        }
    }
}
