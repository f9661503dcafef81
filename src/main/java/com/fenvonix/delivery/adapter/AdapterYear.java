/*
 * Shows a list of year numbers as cells, highlighting at most one selected position with a bold
 * font, selected colour and background. setSelect stores the new index and redraws only the new
 * and previous rows. Clicks are passed with their adapter position to an ItemClickListener; the
 * adapter never changes the selection on click, so the highlight moves only through setSelect.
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

public class AdapterYear extends RecyclerView.Adapter<AdapterYear.ViewHolder> {

    private List<Integer> arrayLast100year;
    /**
     * Index of the highlighted row; -1 means none.
     */
    private int select = -1;
    private ItemClickListener mClickListener;

    public AdapterYear(List<Integer> arrayLast100year) {
        this.arrayLast100year = arrayLast100year;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String text = String.valueOf(arrayLast100year.get(position));
        holder.tvYear.setText(text);
        // Both branches set colour, background and font, so a recycled cell never keeps the
        // previous row's styling.
        if (position == select) {
            holder.tvYear.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_select_color));
            holder.tvYear.setBackgroundResource(R.drawable.background_select_item_day);
            holder.tvYear.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_bold_fd_wol));
        } else {
            holder.tvYear.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_color));
            holder.tvYear.setBackgroundResource(R.drawable.background_unselect_item_day);
            holder.tvYear.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_fd_wol));
        }
    }

    @Override
    public int getItemCount() {
        return arrayLast100year.size();
    }

    /**
     * Redraws the new row and, if one was selected, the old one; moving from 3 to 7 redraws rows 7
     * and 3 only.
     */
    public void setSelect(int select) {
        int lastSelect = this.select;
        this.select = select;
        notifyItemChanged(this.select);
        if (lastSelect != -1)
            notifyItemChanged(lastSelect);
    }

    /**
     * Returns the year at that index as text.
     */
    public String getItem(int pos) {
        return String.valueOf(arrayLast100year.get(pos));
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            this.tvYear = itemView.findViewById(R.id.tvYear);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION during a refresh; the listener
            // receives that value unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }


    }
}
