/*
 * Shows a list of strings in a RecyclerView, one text row each, from the list given to the
 * constructor. That list is kept by reference and getItemCount reads its current size, so later
 * changes show only after the owner notifies the adapter.
 */
package com.fenvonix.delivery.adapter;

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

    private List<String> list;

    public AdapterTopListFragmentMap(List<String> rangeN) {
        this.list = rangeN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_top_list_fragment_map, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindDate(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so its size must match what the adapter was last
        // notified about.
        return list.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView filterName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            filterName = (TextView) itemView.findViewById(R.id.filterName);
        }

        private void bindDate(String name) {
            filterName.setText(name);
        }
    }
}
