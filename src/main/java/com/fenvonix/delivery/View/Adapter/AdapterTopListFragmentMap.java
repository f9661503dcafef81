/*
 * Shows a fixed list of strings, one text view per row, in a RecyclerView.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import java.util.List;

public class AdapterTopListFragmentMap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes appear only after a notify call.
     */
    private List<String> list;

    public AdapterTopListFragmentMap(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View navItemLayout = inflater.inflate(R.layout.item_top_list_fragment_map, parent, false);
        return new ItemViewHolder(navItemLayout);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindDate(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView filterName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            filterName = itemView.findViewById(R.id.filterName);
        }

        /**
         * Writes the string into the row's text view as is.
         */
        private void bindDate(String filter) {
            filterName.setText(filter);
        }
    }
}
