/*
 * Shows a list of month names and keeps one of them highlighted. The host gets taps through
 * setClickListener, which receives the tapped position, and marks the chosen row with setSelect.
 * onBindViewHolder gives the selected colour, background and bold font only to the row whose
 * position equals select.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import java.util.List;

public class AdapterMonth extends RecyclerView.Adapter<AdapterMonth.ViewHolder> {

    private List<String> arrayMonth;
    private ItemClickListener mClickListener;
    /**
     * A value of -1 means no row is highlighted.
     */
    private int select = -1;


    public AdapterMonth(List<String> arrayMonth) {
        this.arrayMonth = arrayMonth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvMonth.setText(arrayMonth.get(position));

        // Each branch sets colour, background and font, so a recycled row carries no style over
        // from its previous position.
        if (position == select) {
            holder.tvMonth.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_select_color));
            holder.llMonth.setBackgroundResource(R.drawable.background_select_item_day);
            holder.tvMonth.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_bold_fd_wol));
        } else {
            holder.tvMonth.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_color));
            holder.llMonth.setBackgroundResource(R.drawable.background_unselect_item_day);
            holder.tvMonth.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_fd_wol));
        }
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
            // getAdapterPosition gives the row's current position; when no listener is set, the
            // tap is ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns the given value unchanged.
     */
    public int getItem(int id) {
        return id;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    /**
     * Redraws only the new row and the previous one. Moving from 2 to 5 rebinds row 5 and then row
     * 2, and the first call skips the old row because select starts at -1.
     */
    public void setSelect(int select) {
        int lastSelect = this.select;
        this.select = select;
        notifyItemChanged(this.select);
        if (lastSelect != -1)
            notifyItemChanged(lastSelect);
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
