package com.fenvonix.delivery.View.SprngyModule.springyRecyclerView;

/**
 * The side from which SpringyAdapterAnimator brings the rows of a list in.
 */
public enum SpringyAdapterAnimationType {
    SLIDE_FROM_BOTTOM,
    SLIDE_FROM_LEFT
}
