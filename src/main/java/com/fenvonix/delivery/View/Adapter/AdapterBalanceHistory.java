/*
 * Displays balance history entries, one row each with operation type, date and amount, and slides
 * rows in from the bottom with a spring animation. The SpringyAdapterAnimator built from the
 * RecyclerView is told about each row view when it is created, and again with its position on each
 * bind. A selected position is also tracked, and changing it refreshes both the new and the
 * previous row.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BalanceHistory;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;

import java.util.List;

/*
 * Класс адаптера для списка истории баланса
 * */
public class AdapterBalanceHistory extends RecyclerView.Adapter<AdapterBalanceHistory.ViewHolder> {
    private List<BalanceHistory> balanceHistories;
    private SpringyAdapterAnimator mAnimator;
    /**
     * Selected row position, -1 until setSelect is first called.
     */
    private int select = -1;

    public AdapterBalanceHistory(List<BalanceHistory> balanceHistories, RecyclerView recyclerView) {
        this.balanceHistories = balanceHistories;
        // The animator is tied to this RecyclerView and set up once here, before any row is
        // created.
        this.mAnimator = new SpringyAdapterAnimator(recyclerView);
        this.mAnimator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);
        this.mAnimator.addConfig(85, 15);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_balance_history, parent, false);
        // Each new row view is registered with the animator before it is bound.
        mAnimator.onSpringItemCreate(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //В данном методе к каждой view card прикрепляется animation для javaSpring effect
        mAnimator.onSpringItemBind(holder.itemView, position);

        BalanceHistory balanceHistoryObject = balanceHistories.get(position);

        // getOperationType takes a Context, here the row view's, to produce its text.
        holder.type.setText(balanceHistoryObject.getOperationType(holder.itemView.getContext()));
        holder.time.setText(balanceHistoryObject.getDate());
        holder.amount.setText(balanceHistoryObject.getAmount());
    }

    @Override
    public int getItemCount() {
        return balanceHistories.size();
    }

    /**
     * Redraws the new row and, if one was set before, the old one. Moving from 2 to 5 redraws rows
     * 5 and 2, while the first call from -1 redraws only the new row.
     */
    public void setSelect(int select) {
        int oldSelect = this.select;
        this.select = select;
        notifyItemChanged(this.select);
        if (oldSelect != -1) notifyItemChanged(oldSelect);
    }

    public int getItem(int id) {
        return id;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView time;
        TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
