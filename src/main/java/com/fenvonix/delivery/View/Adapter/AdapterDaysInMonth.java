/*
 * Shows day numbers in a RecyclerView and highlights at most one selected position with its own
 * colour, background and bold font. The select field is -1 when nothing is selected. setSelect
 * moves it and refreshes only the old and new rows. Taps report the adapter position to an
 * ItemClickListener, but the adapter never changes the selection on its own, so setSelect has to
 * be called to move the highlight. getItem turns a position back into its day number.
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

public class AdapterDaysInMonth extends RecyclerView.Adapter<AdapterDaysInMonth.ViewHolder> {

    private List<Integer> arrayMaxDays;
    private ItemClickListener mClickListener;
    /**
     * Position of the highlighted day, or -1 for none, compared with the bound position in
     * onBindViewHolder.
     */
    private int select = -1;

    // data is passed into the constructor
    public AdapterDaysInMonth(List<Integer> arrayMaxDays) {
        this.arrayMaxDays = arrayMaxDays;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_day, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String day = String.valueOf(arrayMaxDays.get(position));
        holder.tvDay.setText(day);


        // Both branches set the colour, background and font, because a recycled holder keeps the
        // styling of the row it showed before.
        if (position==select)
        {
            holder.tvDay.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_select_color));
            holder.tvDay.setBackgroundResource(R.drawable.background_select_item_day);
            holder.tvDay.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_bold_fd_wol));
        }
        else
        {
            holder.tvDay.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.item_text_color));
            holder.tvDay.setBackgroundResource(R.drawable.background_unselect_item_day);
            holder.tvDay.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.shabnam_fd_wol));
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDay;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvDay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION during a data change, and it is
            // passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arrayMaxDays.size();
    }

    public void setSelect(int s) {
       // Keeps the old position so both rows can be redrawn. Moving from 3 to 7 rebinds row 7 and
       // then row 3. When the old value is -1 only the new row is refreshed, and passing the
       // current position again rebinds that row twice.
       int s_temp = select;
       select = s;
       notifyItemChanged(select);
       if (s_temp!=-1)
           notifyItemChanged(s_temp);
    }

    // convenience method for getting data at click position
    public int getItem(int id) {
        return arrayMaxDays.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
