/*
 * Shows a list of strings in a spinner. The closed view and each drop-down row inflate the
 * platform's simple spinner item. Each row caches its text view in a ViewHolder stored as the
 * row's tag, so recycled rows skip the lookup. The closed text is always black; in the drop-down
 * every row is black except the last, which takes the accent color.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvonix.delivery.R;

public class ArrayAdapterSpinner extends ArrayAdapter<String> {
    final LayoutInflater mInflater;
    public ArrayAdapterSpinner(@NonNull Context context) {
        // Resource id 0 is passed because both view methods inflate their own layout instead of
        // leaving it to the base class.
        super(context, 0);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(android.R.layout.simple_spinner_item, null, true);

            holder.item = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        holder.item.setText(getItem(position));
        holder.item.setTextColor(getContext().getResources().getColor(android.R.color.black));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(android.R.layout.simple_spinner_item, null, true);

            holder.item = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item.setText(getItem(position));
        // Compares position with getCount() - 1. With three items only position 2 gets the accent
        // color; with a single item that one row does.
        holder.item.setTextColor(getContext().getResources().getColor(position != getCount() - 1 ? android.R.color.black : R.color.colorAccent));
        return convertView;
    }

    /**
     * Holds the row's text view. It lives in the row's tag, so a recycled convertView must have
     * been built by this adapter for the cast to succeed.
     */
    static class ViewHolder {
        public TextView item;
    }
}
