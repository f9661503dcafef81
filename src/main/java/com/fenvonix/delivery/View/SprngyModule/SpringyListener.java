package com.fenvonix.delivery.View.SprngyModule;

/**
 * Told when a spring started by SpringyAnimator begins to move and when it has come to rest.
 */
public interface SpringyListener {
    void onSpringStart();

    void onSpringStop();
}
