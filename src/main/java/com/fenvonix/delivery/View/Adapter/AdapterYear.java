/*
 * Shows a list of years and highlights at most one selected row with a different color, background
 * and bold font. Row taps are reported to an optional listener with the row's position. The
 * adapter does not change the selection by itself: the caller must call setSelect to move the
 * highlight.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import java.util.List;

public class AdapterYear extends RecyclerView.Adapter<AdapterYear.ViewHolder> {
    private List<Integer> arrayLast100year;
    private ItemClickListener mClickListener;
    /**
     * Index of the highlighted row; -1 means none, so no row matches in onBindViewHolder.
     */
    private int select = -1;

    public AdapterYear(List<Integer> arrayLast100year) {
        this.arrayLast100year = arrayLast100year;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_year, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String year = String.valueOf(arrayLast100year.get(position));
        holder.tvYear.setText(year);
        // Both branches set color, background and font, so a recycled row never keeps the previous
        // row's highlight.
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

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            tvYear = itemView.findViewById(R.id.tvYear);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until a listener is set; the position comes from getAdapterPosition
            // at click time.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Rebinds only the new and the old row. Example: with 3 selected, setSelect(7) refreshes 7 and
     * then 3; with nothing selected before, only the new row is refreshed.
     */
    public void setSelect(int select) {
        int lastSelect = this.select;
        this.select = select;
        notifyItemChanged(this.select);
        if (lastSelect != -1) {
            notifyItemChanged(lastSelect);
        }
    }

    /**
     * Returns the year at that index as text, matching what the row displays.
     */
    public String getItem(int id) {
        return String.valueOf(arrayLast100year.get(id));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
