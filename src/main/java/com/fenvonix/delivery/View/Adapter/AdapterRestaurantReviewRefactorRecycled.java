/*
 * Shows restaurant reviews as a vertical run of cards, each with the reviewer's name, comment,
 * date, rating and a round placeholder image. setValue copies the given reviews into the adapter's
 * own list and rebinds every row. On bind, the row's position picks a top, middle or bottom
 * background, and the first and last rows get extra padding views.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Review;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterRestaurantReviewRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setValue copies into it, so later changes to the caller's list do not
     * reach it.
     */
    List<Review> scripts = new ArrayList<>();


    /**
     * Clears before adding, so each call replaces the reviews instead of appending.
     */
    public void setValue(List<Review> news) {
        scripts.clear();
        scripts.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 when the list is null or empty.
        return scripts != null && !scripts.isEmpty() ? scripts.size() : 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's system service; there is only one view type, so
        // viewType is ignored.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        Review model = scripts.get(position);

        // Only the first row shows the top padding and only the last shows the bottom padding; a
        // single review shows both.
        itemHolder.first_padding.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        itemHolder.last_padding.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        // Position 0 is checked first, so a single review gets the top background and never the
        // bottom one.
        if (position == 0) {
            itemHolder.bg.setBackgroundResource(R.drawable.bg_review_top);
        } else if (position == getItemCount() - 1) {
            itemHolder.bg.setBackgroundResource(R.drawable.bg_review_bottom);
        } else {
            itemHolder.bg.setBackgroundResource(R.drawable.bg_review_middle);
        }

        // Name, comment and date all pass through Utils.toPersianNumber before display.
        itemHolder.user.setText(Utils.toPersianNumber(model.getName()));
        itemHolder.comment.setText(Utils.toPersianNumber(model.feedback));
        itemHolder.date.setText(Utils.toPersianNumber(model.created));
        itemHolder.rating.setRating(model.food_ranking);
        // Default options with a CircleCrop transform make Glide draw the stub drawable as a
        // circle into the image view.
        RequestOptions options = new RequestOptions();
        options = options.transform(new CircleCrop());
        Glide.with(itemHolder.itemView.getContext()).applyDefaultRequestOptions(options).load(R.drawable.ic_stub).into(itemHolder.image);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView user;
        public TextView date;
        public TextView comment;
        public RatingBar rating;
        public ImageView image;
        public LinearLayout bg;
        public View first_padding;
        public View last_padding;


        public ViewHolder(View itemView) {
            super(itemView);
            this.user = itemView.findViewById(R.id.user);
            this.date = itemView.findViewById(R.id.date);
            this.comment = itemView.findViewById(R.id.comment);
            this.rating = itemView.findViewById(R.id.rating);
            this.image = itemView.findViewById(R.id.image);
            this.bg = itemView.findViewById(R.id.bg);
            this.first_padding = itemView.findViewById(R.id.first_padding);
            this.last_padding = itemView.findViewById(R.id.last_padding);
        }
    }

}
