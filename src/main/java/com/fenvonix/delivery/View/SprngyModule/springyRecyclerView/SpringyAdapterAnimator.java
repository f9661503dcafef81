package com.fenvonix.delivery.View.SprngyModule.springyRecyclerView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.View.SprngyModule.SpringAnimationType;
import com.fenvonix.delivery.View.SprngyModule.SpringyAnimator;

/**
 * Springs the rows of a RecyclerView in, each position once. Until the list is first scrolled the
 * rows come in one after another, ITEM_DELAY ms apart after the initial delay; rows that appear by
 * scrolling come in at once. A row bound again to a position already shown is put straight in
 * place.
 */
public class SpringyAdapterAnimator {
    private static final int ITEM_DELAY = 100;

    private final RecyclerView recyclerView;
    private SpringyAdapterAnimationType animationType = SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM;
    private int tension = 40;
    private int friction = 7;
    private int initDelay;
    private int lastAnimatedPosition = -1;
    private boolean firstScreen = true;

    public SpringyAdapterAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    firstScreen = false;
                }
            }
        });
    }

    public void setSpringAnimationType(SpringyAdapterAnimationType animationType) {
        this.animationType = animationType;
    }

    /**
     * Tension and friction in the Origami scale, as SpringyAnimator takes them.
     */
    public void addConfig(long tension, int friction) {
        this.tension = (int) tension;
        this.friction = friction;
    }

    public void setInitDelay(int initDelay) {
        this.initDelay = initDelay;
    }

    /**
     * A new row starts out of sight; onSpringItemBind brings it in or puts it in place.
     */
    public void onSpringItemCreate(View item) {
        setOffset(item, offset());
    }

    public void onSpringItemBind(View item, int position) {
        if (position <= lastAnimatedPosition) {
            setOffset(item, 0);
            return;
        }
        lastAnimatedPosition = position;
        SpringyAnimator animator = new SpringyAnimator(
                animationType == SpringyAdapterAnimationType.SLIDE_FROM_LEFT ? SpringAnimationType.TRANSLATEX : SpringAnimationType.TRANSLATEY,
                tension, friction, offset(), 0);
        animator.setDelay(firstScreen ? initDelay + position * ITEM_DELAY : 0);
        animator.startSpring(item);
    }

    /**
     * Below the list for SLIDE_FROM_BOTTOM, left of it for SLIDE_FROM_LEFT. Before the list is laid
     * out the screen size stands in for its size.
     */
    private float offset() {
        if (animationType == SpringyAdapterAnimationType.SLIDE_FROM_LEFT) {
            int width = recyclerView.getWidth();
            return -(width > 0 ? width : recyclerView.getResources().getDisplayMetrics().widthPixels);
        }
        int height = recyclerView.getHeight();
        return height > 0 ? height : recyclerView.getResources().getDisplayMetrics().heightPixels;
    }

    private void setOffset(View item, float offset) {
        if (animationType == SpringyAdapterAnimationType.SLIDE_FROM_LEFT) {
            item.setTranslationX(offset);
        } else {
            item.setTranslationY(offset);
        }
    }
}
