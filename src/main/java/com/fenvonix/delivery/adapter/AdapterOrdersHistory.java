/*
 * Lists past purchases as collapsible cards, expanding at most one at a time to show that
 * purchase's items and total. Each ItemHolder pre-inflates as many child rows as the largest
 * purchase in the list had when the holder was created. onBindViewHolder then fills or hides those
 * rows instead of inflating new ones on each bind. Tapping the show/hide area stores the tapped
 * position in select and rebinds every row, so any other expanded card collapses. The two buttons
 * report to a CallbackListener set through setCallbackListener, and one of them passes the
 * purchase at the tapped position.
 */
package com.fenvonix.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Purchase;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrdersHistory extends RecyclerView.Adapter<AdapterOrdersHistory.ItemHolder> {
    private List<Purchase> purchases;
    /**
     * Position of the expanded card; -1 means all cards are collapsed.
     */
    private int select = -1;
    private CallbackListener callbackListener;

    /**
     * The list is kept by reference, as is the list given to addAll.
     */
    public AdapterOrdersHistory(ArrayList<Purchase> purchases) {
        this.purchases = purchases;
    }

    @Override
    public @NonNull
    ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
        return new ItemHolder(itemHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Purchase purchase = purchases.get(position);
        holder.nameRestaurant.setText(purchase.restaurant_name);
        holder.datePurchase.setText(purchase.ordered);

        // Number of child rows already inside this holder, fixed when the holder was created.
        int itemHolderSize = holder.containerChildItem.getChildCount();
        int purchaseSize = purchase.items.size();
        if (position == select) {
            // Rows beyond this purchase's item count may still show data from a bigger purchase
            // bound earlier, so they are hidden. For example, a holder with 5 rows bound to a
            // 2-item purchase hides rows 2 to 4.
            if (purchaseSize < itemHolderSize) {
                for (int i = purchaseSize; i < itemHolderSize; i++) {
                    holder.childItems.get(i).item.setVisibility(View.GONE);
                }
            }

            // Relies on childItems holding at least purchaseSize rows, which the constructor
            // ensures for purchases present when the holder was built.
            for (int i = 0; i < purchaseSize; i++) {
                ItemHolder.ChildItem childItem = holder.childItems.get(i);
                childItem.nameFood.setText(purchase.items.get(i).name);
                childItem.cost.setText(holder.itemView.getContext().getString(R.string.activity_orders_amount_paid_value,String.valueOf(purchase.items.get(i).price)));
                childItem.quantity.setText(String.valueOf(purchase.items.get(i).amount));
                // Rows hidden earlier for a smaller purchase are shown again here.
                if (childItem.item.getVisibility() == View.GONE)
                    childItem.item.setVisibility(View.VISIBLE);

                // The total and the collapse icon are set inside the loop, so a purchase with no
                // items leaves them as they were last bound.
                holder.totalCost.setText(holder.itemView.getContext().getString(R.string.activity_orders_amount_paid_value,String.valueOf(purchase.total_value)));
                holder.imageMoreOrLess.setImageResource(R.drawable.ic_less_orders_history);
            }
            holder.itemBar.setVisibility(View.VISIBLE);
        } else {
            // Collapsed cards only hide the item bar; their child rows keep their contents until
            // the card is expanded again.
            holder.itemBar.setVisibility(View.GONE);
            holder.imageMoreOrLess.setImageResource(R.drawable.ic_more_orders_history);
        }

    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameRestaurant;
        private TextView datePurchase;
        private ViewGroup showOrHide;
        private ViewGroup itemBar;
        private TextView totalCost;
        private LinearLayout containerChildItem;
        private Button addFoodOfThisOrder;
        private Button goToRestaurantPage;
        private ImageView imageMoreOrLess;
        private ArrayList<ChildItem> childItems;

        ItemHolder(View itemHolder) {
            super(itemHolder);

            nameRestaurant = itemHolder.findViewById(R.id.nameRestaurant);
            datePurchase = itemHolder.findViewById(R.id.datePurchase);
            showOrHide = itemHolder.findViewById(R.id.showOrHide);
            totalCost = itemHolder.findViewById(R.id.totalCost);
            containerChildItem = itemHolder.findViewById(R.id.containerChildItem);
            addFoodOfThisOrder = itemHolder.findViewById(R.id.addFoodOfThisOrder);
            goToRestaurantPage = itemHolder.findViewById(R.id.goToRestaurantPage);
            imageMoreOrLess = itemHolder.findViewById(R.id.imageMoreOrLess);
            itemBar = itemHolder.findViewById(R.id.itemBar);
            // Starts collapsed; onBindViewHolder sets the real state.
            itemBar.setVisibility(View.GONE);

            // Finds the largest item count across all purchases. For example, purchases with 2, 5
            // and 3 items give 5 child rows in every holder.
            int childItemCount = 0;
            for (int i = 0; i < purchases.size(); i++) {
                int size = purchases.get(i).items.size();
                if (size > childItemCount) {
                    childItemCount = size;
                }
            }

            childItems = new ArrayList<>();

            for (int i = 0; i < childItemCount; i++) {
                View view = LayoutInflater.from(itemHolder.getContext())
                        .inflate(R.layout.item_child_purchase, containerChildItem, false);
                childItems.add(new ChildItem(view));
                containerChildItem.addView(view);
            }

            showOrHide.setOnClickListener(this);

            addFoodOfThisOrder.setOnClickListener(v ->
            {
                if (callbackListener != null) {
                    // Looks up the purchase at click time, so it follows the current list after
                    // addAll.
                    callbackListener.clickAddFoodOfThisOrder(purchases.get(getAdapterPosition()));
                }
            });

            goToRestaurantPage.setOnClickListener(v ->
            {
                if (callbackListener != null) {
                    callbackListener.clickGoToRestaurantPage();
                }
            });

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.showOrHide) {
                // A visible item bar marks this card as the expanded one, so tapping it collapses
                // everything. Otherwise this card becomes the only expanded one, and
                // notifyDataSetChanged collapses the previous one.
                if (itemBar.getVisibility() == View.VISIBLE) {
                    select = -1;
                    notifyDataSetChanged();
                } else {
                    select = getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        }

        public class ChildItem {
            public View item;
            public TextView nameFood;
            public TextView cost;
            public TextView quantity;

            public ChildItem(View item) {
                this.item = item;
                nameFood = item.findViewById(R.id.nameFood);
                cost = item.findViewById(R.id.cost);
                quantity = item.findViewById(R.id.quantity);
            }
        }
    }

    public void addAll(List<Purchase> items) {
        purchases = items;
        notifyDataSetChanged();
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public interface CallbackListener {
        void clickAddFoodOfThisOrder(Purchase purchase);

        void clickGoToRestaurantPage();
    }
}
