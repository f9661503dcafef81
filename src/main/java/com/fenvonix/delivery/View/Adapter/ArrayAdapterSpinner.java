/*
 * Spinner adapter for strings that uses the platform's simple spinner row for both the closed view
 * and the dropdown. The closed view uses black text. Dropdown rows use a bundled font and black
 * text, except the last entry, which is drawn in the accent color.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvonix.delivery.R;

public class ArrayAdapterSpinner extends ArrayAdapter<String> {

    /**
     * Safe as a field initializer because super(context, 0) has already stored the context.
     */
    final LayoutInflater mInflater = LayoutInflater.from(getContext());

    public ArrayAdapterSpinner(Context context) {
        super(context, 0);
    }

    static class ViewHolder {
        public TextView item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View currentRow;

        if (convertView == null) {
            holder = new ViewHolder();
            currentRow = mInflater.inflate(android.R.layout.simple_spinner_item, null, true);

            holder.item = currentRow.findViewById(android.R.id.text1);
            currentRow.setTag(holder);
        } else {
            currentRow = convertView;
            holder = (ViewHolder) currentRow.getTag();
        }

        holder.item.setText(getItem(position));
        holder.item.setTextColor(getContext().getResources().getColor(android.R.color.black));
        return currentRow;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Loaded on every dropdown call but applied only to newly inflated rows; reused rows
        // already carry it.
        Typeface iranSans = ResourcesCompat.getFont(getContext(), R.font.shabnam_fd_wol);

        ViewHolder holder;
        View currentRow;

        if (convertView == null) {
            holder = new ViewHolder();
            currentRow = mInflater.inflate(android.R.layout.simple_spinner_item, null, true);

            holder.item = currentRow.findViewById(android.R.id.text1);
            holder.item.setTypeface(iranSans);
            currentRow.setTag(holder);
        } else {
            currentRow = convertView;
            holder = (ViewHolder) currentRow.getTag();
        }

        holder.item.setText(getItem(position));

        // Only the last entry gets the accent color. Example: with 4 entries, position 3 is accent
        // and positions 0 to 2 are black.
        holder.item.setTextColor(getContext().getResources().getColor(position != getCount() - 1 ? android.R.color.black : R.color.colorAccent));

        return currentRow;
    }

}
