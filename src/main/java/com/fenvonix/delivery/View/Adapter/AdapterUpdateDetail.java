package com.fenvonix.delivery.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

/**
 * One row per line of an update's change list, in the given order.
 */
public class AdapterUpdateDetail extends RecyclerView.Adapter<AdapterUpdateDetail.ViewHolder> {

    private final String[] lines;

    public AdapterUpdateDetail(String[] lines) {
        this.lines = lines;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_update_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lines come from splitting the message body on "-", so the spaces around it go.
        holder.text.setText(lines[position].trim());
    }

    @Override
    public int getItemCount() {
        return lines.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
