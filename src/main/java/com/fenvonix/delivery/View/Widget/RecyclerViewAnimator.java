package com.fenvonix.delivery.View.Widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimationType;
import com.fenvonix.delivery.View.SprngyModule.springyRecyclerView.SpringyAdapterAnimator;

/**
 * Lets the rows of a list spring up from below, each position once, the first screen one after
 * another.
 */
public class RecyclerViewAnimator {
    private final SpringyAdapterAnimator animator;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        animator = new SpringyAdapterAnimator(recyclerView);
        animator.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM);
        animator.addConfig(40, 7);
    }

    public void onCreateViewHolder(View item) {
        animator.onSpringItemCreate(item);
    }

    public void onBindViewHolder(View item, int position) {
        animator.onSpringItemBind(item, position);
    }
}
