/*
 * A SwipeLayout whose swipe-event dispatch calls the library's own dispatch inside a try block.
 * Any Exception thrown there is caught and turned into a single debug log line.
 */
package com.fenvonix.delivery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.daimajia.swipe.SwipeLayout;

public class ExtendedSwipeLayout extends SwipeLayout {
    public ExtendedSwipeLayout(Context context) {
        super(context);
    }

    public ExtendedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, boolean settleSuccess) {
        try {
            super.dispatchSwipeEvent(surfaceLeft, surfaceTop, settleSuccess);
        } catch (Exception e) {
            // Only a fixed tag and message are logged. The caught exception is neither logged nor
            // rethrown, so dispatch just returns.
            Log.d("SWIPE_LAYOUT", "DEAD");

        }
    }
}
