/*
 * Reports every pair of restaurants as different items, so DiffUtil treats each old entry as
 * removed and each new one as inserted.
 */
package com.fenvonix.delivery.View.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.fenvonix.delivery.Service.Model.Restaurant;

public class ResturantDiffCallback extends DiffUtil.ItemCallback<Restaurant> {
    @Override
    public boolean areItemsTheSame(@NonNull Restaurant oldItem, @NonNull Restaurant newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull Restaurant oldItem, @NonNull Restaurant newItem) {
        return false;
    }
}
