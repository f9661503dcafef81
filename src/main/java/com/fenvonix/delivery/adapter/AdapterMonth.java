/*
 * Shows a list of month labels as selectable rows, with at most one row drawn as selected. The
 * adapter keeps the selected index in select. A click only reaches the registered
 * ItemClickListener, so the listener must call setSelect for the highlight to move. setSelect then
 * rebinds just the old and new rows.
 */
package com.fenvonix.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import java.util.List;

public class AdapterMonth extends RecyclerView.Adapter<AdapterMonth.ViewHolder> {
    private List<String> arrayMonth;
    private ItemClickListener mClickListener;
    /**
     * Index of the highlighted row; -1 means no row is selected.
     */
    private int select = -1;

    public AdapterMonth(List<String> arrayMonth) {
        this.arrayMonth = arrayMonth;
    }

    @Override
    @NonNull
    public AdapterMonth.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvMonth.setText(arrayMonth.get(position));
        // Colour, background and font are set in both branches because a recycled holder keeps
        // whatever style a previous row gave it.
        if (position == select) {
            holder.tvMonth.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_select_color));
            holder.llMonth.setBackgroundResource(R.drawable.background_select_item_day);
            holder.tvMonth.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_bold_fd_wol));
        } else {
            holder.tvMonth.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_color));
            holder.llMonth.setBackgroundResource(R.drawable.background_unselect_item_day);
            holder.tvMonth.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_fd_wol));        }

    }

    @Override
    public int getItemCount() {
        return arrayMonth.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvMonth;
        LinearLayout llMonth;

        ViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            llMonth = itemView.findViewById(R.id.llMonth);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is pending, so
            // the listener may receive -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setSelect(int position) {
        // Only the previously and newly selected rows are refreshed. For example, moving from 2 to
        // 5 rebinds rows 5 and 2, while a first selection from -1 skips the old row.
        int oldSelect = select;
        select = position;
        notifyItemChanged(select);
        if (oldSelect != -1)
            notifyItemChanged(oldSelect);
    }

    /**
     * Returns its argument unchanged.
     */
    public int getItem(int id) {
        return id;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
