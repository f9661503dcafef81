/*
 * Shows addresses one per row, with the street address above a "city / neighborhood" line. The
 * adapter keeps its own list, refilled by setData or extended by addItem, and redraws all rows
 * after either change. Lookups by position and by record id read that same list.
 */
package com.fenvonix.delivery.View.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddressRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by copying: setData clears the list and adds the caller's entries, so later changes
     * to the caller's list do not reach the adapter.
     */
    List<AddressRecord> scripts = new ArrayList<>();

    public void setData(List<AddressRecord> list){
        scripts.clear();
        scripts.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(AddressRecord addressRecord){
        scripts.add(addressRecord);
        notifyDataSetChanged();
    }

    public AddressRecord getItemByPosition(int position){
        return scripts.get(position);
    }

    /**
     * A linear scan that compares getId() values, where the last match wins: for ids [4, 7, 7],
     * searching for 7 gives 2. A record with no match also gives 0, the same as the first row.
     */
    public int getPositionByItem(AddressRecord addressRecord){
        int position = 0;

        for (int i = 0; i < scripts.size(); i++) {
            if(scripts.get(i).getId() == addressRecord.getId()){
                position = i;
            }
        }

        return position;
    }

    @Override
    public int getItemCount() {
        return scripts != null && !scripts.isEmpty()? scripts.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Gets the inflater as a system service from the parent's context, then inflates without
        // attaching so the RecyclerView can add the row itself.
        LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View holder = mInflater.inflate(R.layout.item_address_recycled, parent, false);
        return new ViewHolder(holder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder scriptHolder, int position) {
        ViewHolder holder = (ViewHolder)scriptHolder;
        AddressRecord script = scripts.get(position);

        holder.address.setText(script.getAddress());
        // Joins the city and neighborhood names with " / " into one line.
        holder.district.setText(script.getCityname() + " / " + script.getNeighborhood_name());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView district;
        public TextView address;

        public ViewHolder(View v) {
            super(v);
            district = v.findViewById(R.id.district);
            address = v.findViewById(R.id.address);
        }
    }
}
