package com.fenvonix.delivery.View.SprngyModule;

/**
 * The view property a SpringyAnimator moves. SCALEXY moves scaleX and scaleY together.
 */
public enum SpringAnimationType {
    ROTATEY,
    TRANSLATEY,
    SCALEY,
    TRANSLATEX,
    SCALEXY
}
