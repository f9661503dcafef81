/*
 * Lists past purchases as collapsible cards, with at most one card expanded at a time. The
 * expanded card's position is kept in select, which the card's toggle click changes before
 * rebinding every row. Each card is built with as many child food rows as the largest purchase in
 * the list when that holder is made. On bind, an expanded card fills the rows it needs and hides
 * the rest. The two buttons on a card pass their clicks to an optional CallbackListener, and the
 * animator is told of each create and bind.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.PurchaseModel;
import com.fenvonix.delivery.View.Widget.RecyclerViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for show purchases
 * {@link RecyclerView.Adapter<AdapterOrdersHistory.ItemHolder>} where :
 * T1: ItemHolder (the main view )
 */
public class AdapterOrdersHistory extends RecyclerView.Adapter<AdapterOrdersHistory.ItemHolder> {

    /**
     * Read by each ItemHolder's constructor to size its child rows, so every list swap also
     * changes how many rows new holders inflate.
     */
    private List<PurchaseModel> purchases;
    /**
     * Given every created view and every bound view with its position.
     */
    private RecyclerViewAnimator mAnimator;
    /**
     * Position of the expanded card, or -1 when every card is collapsed.
     */
    private int select = -1;
    /**
     * May be null; both button handlers check it before calling.
     */
    private CallbackListener callbackListener;

    public AdapterOrdersHistory(ArrayList<PurchaseModel> purchases, RecyclerView recyclerView) {
        this.purchases = purchases;
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    @Override
    public AdapterOrdersHistory.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_purchase, viewGroup, false);

        // The animator sees each view before it is wrapped in a holder.
        mAnimator.onCreateViewHolder(mView);
        return new ItemHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, int index) {

        // Called with the bind position before any data is set.
        mAnimator.onBindViewHolder(itemHolder.itemView, index);

        PurchaseModel purchaseModel = purchases.get(index);

        itemHolder.nameRestaurant.setText(purchaseModel.getRestaurant_name());
        itemHolder.datePurchase.setText(purchaseModel.getOrdered());

        // Number of child rows this holder inflated, which is the largest item count at the time
        // it was created.
        int countNeedShowItems = itemHolder.containerChildItem.getChildCount();
        // Number of rows this purchase needs; for example 4 inflated rows and 2 items leave rows 2
        // and 3 hidden.
        int countNowChildItems = purchaseModel.getItems().size();

        // Only the selected card fills its rows; the others hide the bar and show the expand icon.
        if (index == select) {

            if (countNowChildItems < countNeedShowItems) {
                for (int i = countNowChildItems; i < countNeedShowItems; i++)
                    itemHolder.childItems.get(i).item.setVisibility(View.GONE);
            }

            for (int i = 0; i < countNowChildItems; i++) {
                // Row i shows the purchase's item i; its price and the total go through the same
                // format string resource.
                ItemHolder.ChildItem mChildItemNeedShow = itemHolder.childItems.get(i);
                mChildItemNeedShow.nameFood.setText(purchaseModel.getItems().get(i).getName());
                mChildItemNeedShow.cost.setText(itemHolder.itemView.getContext().getString(R.string.activity_orders_amount_paid_value,
                        String.valueOf(purchaseModel.getItems().get(i).getPrice())));
                mChildItemNeedShow.quantity.setText(String.valueOf(purchaseModel.getItems().get(i).getAmount()));

                // Rows hidden for a smaller purchase are made visible again when this holder is
                // reused for a larger one.
                if (mChildItemNeedShow.item.getVisibility() == View.GONE) {
                    mChildItemNeedShow.item.setVisibility(View.VISIBLE);
                }

                itemHolder.totalCost.setText(itemHolder.itemView.getContext().getString(R.string.activity_orders_amount_paid_value, String.valueOf(purchaseModel.getTotal_value())));
                itemHolder.imageMoreOrLess.setImageResource(R.drawable.ic_less_orders_history);
            }

            itemHolder.itemBar.setVisibility(View.VISIBLE);
        } else {
            // A collapsed card keeps its old row contents; it only hides the bar and resets the
            // icon.
            itemHolder.itemBar.setVisibility(View.GONE);
            itemHolder.imageMoreOrLess.setImageResource(R.drawable.ic_more_orders_history);
        }


    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    /**
     * Swaps the reference and rebinds all rows; select is kept, so the same position stays
     * expanded.
     */
    public void addAll(List<PurchaseModel> purchases) {
        this.purchases = purchases;
        notifyDataSetChanged();
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Receives the card button clicks; the add-food callback gets the purchase at the clicked
     * card's position.
     */
    public interface CallbackListener {

        void clickAddFoodOfThisOrder(PurchaseModel purchaseModel);

        void clickGoToRestaurantPage();

    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameRestaurant;
        private TextView datePurchase;
        private ViewGroup showOrHide;
        private TextView totalCost;
        private LinearLayout containerChildItem;
        private Button addFoodOfThisOrder;
        private Button goToRestaurantPage;
        private ImageView imageMoreOrLess;

        private ViewGroup itemBar;
        /**
         * One entry per inflated child row, in the same order as they were added to
         * containerChildItem.
         */
        private ArrayList<ChildItem> childItems;

        ItemHolder(View itemView) {
            super(itemView);
            nameRestaurant = itemView.findViewById(R.id.nameRestaurant);
            datePurchase = itemView.findViewById(R.id.datePurchase);
            showOrHide = itemView.findViewById(R.id.showOrHide);
            totalCost = itemView.findViewById(R.id.totalCost);
            containerChildItem = itemView.findViewById(R.id.containerChildItem);
            addFoodOfThisOrder = itemView.findViewById(R.id.addFoodOfThisOrder);
            goToRestaurantPage = itemView.findViewById(R.id.goToRestaurantPage);

            imageMoreOrLess = itemView.findViewById(R.id.imageMoreOrLess);

            itemBar = itemView.findViewById(R.id.itemBar);
            // Starts collapsed; onBindViewHolder decides the bar's visibility from then on.
            itemBar.setVisibility(View.GONE);

            // Finds the largest item count over all purchases, so one holder can show any purchase
            // in the current list.
            int countItems = 0;
            for (int i = 0; i < purchases.size(); i++) {
                int childSize = purchases.get(i).getItems().size();
                if (childSize > countItems) {
                    countItems = childSize;
                }
            }

            childItems = new ArrayList<>();
            for (int i = 0; i < countItems; i++) {
                View mChildItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_child_purchase, containerChildItem, false);
                childItems.add(new ChildItem(mChildItem));
                containerChildItem.addView(mChildItem);
            }
            showOrHide.setOnClickListener(this);

            addFoodOfThisOrder.setOnClickListener(v -> {
                if (callbackListener != null) {
                    // getAdapterPosition is read when the click happens, so the purchase matches
                    // the card's current position.
                    callbackListener.clickAddFoodOfThisOrder(purchases.get(getAdapterPosition()));
                }
            });

            goToRestaurantPage.setOnClickListener(v -> {
                if (callbackListener != null) {
                    callbackListener.clickGoToRestaurantPage();
                }
            });
        }


        /**
         * @see #select
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.showOrHide) {
                // A visible bar means this card is the expanded one, so the click collapses it;
                // otherwise this card becomes selected. Rebinding every row collapses any other
                // expanded card.
                if (itemBar.getVisibility() == View.VISIBLE) {
                    select = -1;
                    notifyDataSetChanged();
                } else {
                    select = getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * view/item for show child food orders in the standard history
         */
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
}
