/*
 * Shows day numbers as tappable cells and highlights one of them. The highlighted index is held in
 * select, which starts at -1 for none. setSelect updates it and redraws only the old and new
 * cells, and onBindViewHolder styles each cell by comparing its position with select. Taps go to
 * the ItemClickListener with the adapter position, and the highlight changes only when the caller
 * then calls setSelect.
 */
package com.fenvonix.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import java.util.List;

public class AdapterDaysInMonth extends RecyclerView.Adapter<AdapterDaysInMonth.ViewHolder> {

    private List<Integer> arrayMaxDays;
    /**
     * Adapter position of the highlighted cell, not the day value it shows; -1 means no cell is
     * highlighted.
     */
    private int select = -1;
    private ItemClickListener mClickListener;

    public AdapterDaysInMonth(List<Integer> arrayMaxDays) {
        this.arrayMaxDays = arrayMaxDays;
    }
    @NonNull
    @Override
    public AdapterDaysInMonth.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        return new AdapterDaysInMonth.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterDaysInMonth.ViewHolder holder, int position) {
        String maxDay = String.valueOf(arrayMaxDays.get(position));
        holder.tvDay.setText(maxDay);
        // Both branches set the colour, background and font, so a recycled cell never keeps the
        // highlighted style of another position.
        if (position == select) {
            holder.tvDay.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_select_color));
            holder.tvDay.setBackgroundResource(R.drawable.background_select_item_day);
            holder.tvDay.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_bold_fd_wol));
        } else {
            holder.tvDay.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_color));
            holder.tvDay.setBackgroundResource(R.drawable.background_unselect_item_day);
            holder.tvDay.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_fd_wol));
        }
    }

    @Override
    public int getItemCount() {
        return arrayMaxDays.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDay;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvDay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Example: with select at 3, setSelect(7) redraws positions 7 and 3; from the initial -1, only
     * the new position is redrawn. Calling it with the current position notifies the same cell
     * twice.
     */
    public void setSelect (int pos) {
        int tmpPos = select;
        select = pos;
        notifyItemChanged(select);
        if (tmpPos != -1) {
            notifyItemChanged(tmpPos);
        }
    }

    /**
     * Maps a clicked position back to the day number stored there.
     */
    public int getItem(int pos) {
        return arrayMaxDays.get(pos);
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
