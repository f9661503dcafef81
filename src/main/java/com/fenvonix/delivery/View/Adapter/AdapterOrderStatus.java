/*
 * Shows a finished order as a list: a header with the order's status views, one row for each order
 * item, and a footer row. The positions are laid out as the header at 0, then the items, with the
 * last position built as the footer. The footer therefore shows the last order item, not an extra
 * row. The status that setOrderStatus stores is read only by the header's bind, and both setters
 * rebind every row. The header's back buttons close the hosting Activity.
 */
package com.fenvonix.delivery.View.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.OrderItem;
import com.fenvonix.delivery.Service.Model.Restaurant;

import java.util.List;

public class AdapterOrderStatus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Starts at 0, which the header's switch maps to no visible status view, so every status view
     * stays hidden until setOrderStatus is called.
     */
    private int orderStatus;
    /**
     * Cached from the first parent's context so later view holders reuse it.
     */
    private LayoutInflater inflater;
    private Restaurant restaurant;
    private List<OrderItem> listItems;

    public AdapterOrderStatus(List<OrderItem> listItems, Restaurant restaurant) {
        this.restaurant = restaurant;
        this.listItems = listItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_header_order_status, parent, false));
            case TYPE_ITEM:
                return new ItemViewHolder(inflater.inflate(R.layout.item_order_status, parent, false));
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer_order_status, parent, false));
            // getItemViewType only returns the three constants above, so this branch is not
            // reached through it.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, so list indexes are shifted by one; the footer at position
        // size reads the last element, get(size - 1).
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
        // One extra slot for the header; the footer reuses the last item's slot, so 2 items give 3
        // rows: header, one item, footer.
        return listItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Tested first, so an empty list (size 0) yields only a header and never asks for a footer
        // at position 0.
        if (position == 0) return TYPE_HEADER;
        // The last position equals size because the count is size + 1; with 2 items, position 1 is
        // an item and position 2 is the footer.
        if (position == listItems.size()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds the header, which re-reads this value to choose its status
     * view.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
        notifyDataSetChanged();
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Replaces the list reference rather than copying it, so later outside changes show up only
     * after another notify.
     */
    public void setOrderItems(List<OrderItem> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View headerItemList;
        View status1;
        View status2;
        View status3;
        View back;
        View backNegative;

        private HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerItemList = itemView.findViewById(R.id.headerItemList);
            status1 = itemView.findViewById(R.id.status1);
            status2 = itemView.findViewById(R.id.status2);
            status3 = itemView.findViewById(R.id.status3);
            back = itemView.findViewById(R.id.back);
            backNegative = itemView.findViewById(R.id.backNegative);
        }

        /**
         * The argument is ignored; the header reads orderStatus and listItems from the enclosing
         * adapter.
         */
        private void bindData(Object o) {
            // The list label is hidden when there are no items to list under it.
            if (!listItems.isEmpty()) {
                headerItemList.setVisibility(View.VISIBLE);
            } else {
                headerItemList.setVisibility(View.GONE);
            }

            // All status views are reset first because recycled holders may keep the visibility
            // set by an earlier bind.
            status1.setVisibility(View.GONE);
            status2.setVisibility(View.GONE);
            status3.setVisibility(View.GONE);

            // Statuses -2 and 3 show status1, -1 and 6 show status2, 0 and 1 show none, and any
            // other value falls back to status1.
            switch (orderStatus) {
                case -2:
                case 3:
                    status1.setVisibility(View.VISIBLE);
                    break;
                case -1:
                case 6:
                    status2.setVisibility(View.VISIBLE);
                    break;
                case 0:
                case 1:
                    // these statuses keep every status view hidden
                    break;
                default:
                    status1.setVisibility(View.VISIBLE);
                    break;
            }
            // The view's context is cast to Activity, so the list must sit in an Activity's view
            // tree, or a click throws ClassCastException.
            back.setOnClickListener(v -> ((Activity) v.getContext()).finish());
            backNegative.setOnClickListener(v -> ((Activity) v.getContext()).finish());
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name, amount, price;

        private ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            price = itemView.findViewById(R.id.price);
        }

        /**
         * The getters' results are passed straight to setText.
         */
        private void bindData(OrderItem item) {
            name.setText(item.getName());
            amount.setText(item.getAmount());
            price.setText(item.getPrice());
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView name, amount, price;

        private FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            price = itemView.findViewById(R.id.price);
        }

        /**
         * Bound from the last list element, so the footer layout displays the final order item's
         * name, amount and price.
         */
        private void bindData(OrderItem item) {
            name.setText(item.getName());
            amount.setText(item.getAmount());
            price.setText(item.getPrice());
        }
    }
}
