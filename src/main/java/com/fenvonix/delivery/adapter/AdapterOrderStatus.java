/*
 * Lays out an order's status screen as a header row, then one row per order item, with the last
 * item drawn by a footer holder. getItemViewType picks each row's kind from its position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder maps row positions to list
 * indices by subtracting one for the header. The header reads the adapter's orderStatus and
 * listItems when it is bound, so setOrderStatus and setOrderItems both call notifyDataSetChanged
 * to redraw it. Its two buttons close the hosting Activity, and one of them first opens
 * ActivityRestaurantScroll_ for the stored restaurant.
 */
package com.fenvonix.delivery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityRestaurantScroll_;
import com.fenvonix.delivery.models.OrderPurchaseItem;
import com.fenvonix.delivery.models.Restaurant;

import java.util.List;

public class AdapterOrderStatus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    private LayoutInflater inflater;
    private List<OrderPurchaseItem.OrderItem> listItems;
    /**
     * Starts at 0, which the header treats like status 1, so it shows no status view until
     * setOrderStatus is called.
     */
    private int orderStatus;
    private Restaurant restaurant;

    public AdapterOrderStatus(List<OrderPurchaseItem.OrderItem> listItems, Restaurant restaurant) {
        this.restaurant = restaurant;
        this.listItems = listItems;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_header_order_status, parent, false));
            case TYPE_ITEM:
                return new ItemViewHolder(inflater.inflate(R.layout.item_order_status, parent, false));
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer_order_status, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row positions are offset by the header. With three items there are four rows: items 0
        // and 1 land in rows 1 and 2 as ItemViewHolder, and item 2 lands in row 3 as the footer.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindData(listItems.get(position - 1));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData(null);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindData(listItems.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; an empty list yields only the header.
        return listItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with an empty list the single row is a header rather
        // than a footer.
        if (position == 0)
            return TYPE_HEADER;
        else if (position == listItems.size())
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    public void setOrderStatus(int status) {
        orderStatus = status;
        notifyDataSetChanged();
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderItems(List<OrderPurchaseItem.OrderItem> items) {
        listItems = items;
        notifyDataSetChanged();
    }

    /**
     * Binds the same three fields as ItemViewHolder, but from the separate footer layout.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView amount;
        private TextView price;

        private FooterViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            amount = v.findViewById(R.id.amount);
            price = v.findViewById(R.id.price);
        }

        private void bindData(OrderPurchaseItem.OrderItem item) {
            name.setText(item.name);
            amount.setText(item.amount);
            price.setText(item.price);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView amount;
        private TextView price;

        private ItemViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            amount = v.findViewById(R.id.amount);
            price = v.findViewById(R.id.price);
        }

        private void bindData(OrderPurchaseItem.OrderItem item) {
            name.setText(item.name);
            amount.setText(item.amount);
            price.setText(item.price);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View headerItemList;
        View status1;
        View status2;
        View status3;

        View back;
        View backNegative;

        private HeaderViewHolder(View v) {
            super(v);

            headerItemList = v.findViewById(R.id.headerItemList);
            status1 = v.findViewById(R.id.status1);
            status2 = v.findViewById(R.id.status2);
            status3 = v.findViewById(R.id.status3);

            back = v.findViewById(R.id.back);
            backNegative = v.findViewById(R.id.backNegative);
        }

        private void bindData(Object object) {
            // The heading above the item list is hidden when there are no items.
            if (!listItems.isEmpty())
                headerItemList.setVisibility(View.VISIBLE);
            else
                headerItemList.setVisibility(View.GONE);

            // All status views are reset before the switch, so a rebind after a status change
            // leaves only the view chosen now.
            status1.setVisibility(View.GONE);
            status2.setVisibility(View.GONE);
            status3.setVisibility(View.GONE);

            // Statuses 6 and -1 show status2, and 0 and 1 show none. 3, -2 and any other value
            // show status1. status3 stays hidden for every value.
            switch (orderStatus) {
                case 6:
                case -1:
                    status2.setVisibility(View.VISIBLE);
                    break;
                case 0:
                case 1:
                    break;
                case 3:
                case -2:
                default:
                    status1.setVisibility(View.VISIBLE);
                    break;
            }

            back.setOnClickListener(v -> {
                // The cast assumes the row's context is an Activity; the screen closes without
                // opening another one.
                Activity activity = (Activity) v.getContext();
                activity.finish();
            });

            backNegative.setOnClickListener(v -> {
                Activity activity = (Activity) v.getContext();
                // Opens the restaurant screen with the stored restaurant before finishing this
                // one.
                ActivityRestaurantScroll_.intent(activity).restaurant(restaurant).start();
                activity.finish();
            });
        }
    }


}
