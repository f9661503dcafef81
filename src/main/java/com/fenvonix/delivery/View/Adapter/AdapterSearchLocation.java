/*
 * Lists location search results as one-line text rows and reports the tapped result to a listener.
 * The adapter reads whatever list reference it currently holds, both when it binds a row and when
 * it handles a click.
 */
package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import ir.zallenex.sdk_services.models.MaptexSearchItem;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearchLocation extends RecyclerView.Adapter<AdapterSearchLocation.ItemHolder> {
    private List<MaptexSearchItem> location;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public AdapterSearchLocation(ArrayList<MaptexSearchItem> location) {
        this.location = location;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MaptexSearchItem s = location.get(position);
        holder.text.setText(s.text);
    }

    @Override
    public int getItemCount() {
        return location.size();
    }

    /**
     * Replaces the list reference rather than appending to it, then redraws every row.
     */
    public void addAll(List<MaptexSearchItem> listsearch) {
        this.location = listsearch;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so the list object passed in by the caller is emptied as
     * well.
     */
    public void Clear() {
        this.location.clear();
        this.notifyDataSetChanged();
    }

    public interface CallbackListener {
        void ClickLocation(MaptexSearchItem s);
    }

    private CallbackListener callbackListener;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView text;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);

        }

        /**
         * NO_POSITION means the row has no adapter position, for example while it is being
         * removed, so such a click is ignored. Otherwise setCallbackListener must already have
         * been called, because the listener is used without a null check.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            callbackListener.ClickLocation(location.get(position));
        }
    }
}
