/*
 * Shows a list of balance history entries, each with an operation type label, a date and an
 * amount. The caller's list is held by reference, and the type text is built by the entry itself
 * from a Context. setSelect records a selected position and asks for a redraw of the new and the
 * previous row.
 */
package com.fenvonix.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.BalanceHistory;

import java.util.List;

public class AdapterBalanceHistory extends RecyclerView.Adapter<AdapterBalanceHistory.ViewHolder> {
    private int select = -1;
    private List<BalanceHistory> balanceHistories;

    public AdapterBalanceHistory(List<BalanceHistory> balanceHistories) {
        this.balanceHistories = balanceHistories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BalanceHistory balanceHistory = balanceHistories.get(position);
        // The label is built from the item view's Context, so it can use the app's string
        // resources.
        holder.type.setText(balanceHistory.getOperationType(holder.itemView.getContext()));
        holder.time.setText(balanceHistory.date);
        holder.amount.setText(balanceHistory.amount);
    }

    @Override
    public int getItemCount() {
        return balanceHistories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView type;
        TextView time;
        TextView amount;

        ViewHolder(View view) {
            super(view);

            type = view.findViewById(R.id.type);
            time = view.findViewById(R.id.time);
            amount = view.findViewById(R.id.amount);

        }
    }

    /**
     * Only the changed rows are rebound. For example, setSelect(2) and then setSelect(5) refreshes
     * row 5 and row 2. The value -1 means nothing was selected before, so no previous row is
     * refreshed.
     */
    public void setSelect(int pos) {
        int prevPos = select;
        select = pos;
        notifyItemChanged(select);
        if (prevPos != -1)
            notifyItemChanged(prevPos);
    }

    public int getItem(int id) {
        return id;
    }
}
