/*
 * Shows delivery addresses as plain text rows, each with the street address and a "city /
 * neighborhood" line. Callers fill the internal list with setData or addItem, and both rebind the
 * whole list. getItemByPosition and getPositionByItem convert between row positions and Address
 * objects.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Address;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddressRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. setData copies references into it, so later changes to the caller's
     * list do not reach it.
     */
    List<Address> scripts = new ArrayList<>();

    public void setData(List<Address> items) {
        scripts.clear();
        scripts.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(Address address){
        scripts.add(address);
        notifyDataSetChanged();
    }

    public Address getItemByPosition(int position) {
        return scripts.get(position);
    }

    /**
     * Compares ids, not object identity, and keeps scanning to the end, so duplicate ids return
     * the last matching index. If no id matches the result is 0, the same as a match at index 0.
     */
    public int getPositionByItem(Address address) {
        int positionValue = 0;
        for (int i = 0; i < this.scripts.size(); i++) {
            if (this.scripts.get(i).id == address.id) {
                positionValue = i;
            }
        }
        return positionValue;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        return scripts == null || scripts.isEmpty() ? 0 : scripts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_address_recycled, parent, false);
        return new AdapterAddressRecycled.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AdapterAddressRecycled.ViewHolder viewHolder = (AdapterAddressRecycled.ViewHolder) holder;
        Address ticketScript = scripts.get(position);
        viewHolder.address.setText(ticketScript.address);
        viewHolder.district.setText(ticketScript.city_name + " / " + ticketScript.neighborhood_name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView district;
        public TextView address;

        public ViewHolder(View view) {
            super(view);
            district = (TextView) view.findViewById(R.id.district);
            address = (TextView) view.findViewById(R.id.address);
        }
    }

}
