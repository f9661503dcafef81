/*
 * Shows restaurant reviews as a stacked list of cards, where the first and last rows get their own
 * background shapes and padding. setValue copies the given reviews into the adapter's own list and
 * redraws. Each bind fills the name, feedback and date through Utils.toPersianNumber, sets the
 * food rating, and loads a round placeholder avatar.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Review;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AdapterRestaurantReviewRefactorRecycled extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are copied in by setValue, so later changes to the caller's list are not seen until
     * setValue is called again.
     */
    List<Review> scripts = new ArrayList<>();

    public void setValue(List<Review> scripts) {
        this.scripts.clear();
        this.scripts.addAll(scripts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A missing or empty list gives zero rows.
        if (scripts == null || scripts.isEmpty())
            return 0;
        return scripts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_review, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Review review = scripts.get(position);
        // Paddings and background are set on every bind because a recycled holder keeps the values
        // of the row it last showed.
        viewHolder.first_padding.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.last_padding.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        // Position 0 is checked first, so a single review gets both paddings and the top
        // background.
        if (position == 0)
            viewHolder.bg.setBackgroundResource(R.drawable.bg_review_top);
        else if (position == getItemCount() - 1)
            viewHolder.bg.setBackgroundResource(R.drawable.bg_review_bottom);
        else
            viewHolder.bg.setBackgroundResource(R.drawable.bg_review_middle);

        viewHolder.user.setText(Utils.toPersianNumber(review.getName()));
        viewHolder.comment.setText(Utils.toPersianNumber(review.feedback));
        viewHolder.date.setText(Utils.toPersianNumber(review.created));
        viewHolder.rating.setRating(review.food_ranking);


        // Every avatar loads the same stub drawable cropped to a circle, not an image from the
        // review.
        Glide.with(viewHolder.itemView.getContext())
                .load(R.drawable.ic_stub).bitmapTransform(new CropCircleTransformation(viewHolder.itemView.getContext()))
                .into(viewHolder.image);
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

        public ViewHolder(View v) {
            super(v);
            user = v.findViewById(R.id.user);
            date = v.findViewById(R.id.date);
            comment = v.findViewById(R.id.comment);
            rating = v.findViewById(R.id.rating);
            image = v.findViewById(R.id.image);
            bg = v.findViewById(R.id.bg);
            first_padding = v.findViewById(R.id.first_padding);
            last_padding = v.findViewById(R.id.last_padding);
        }

    }
}
