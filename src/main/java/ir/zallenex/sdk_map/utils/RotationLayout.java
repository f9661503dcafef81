/*
 * Lays out and draws its children turned by a count of quarter turns set through setViewRotation.
 * That count drives measuring, which swaps width and height at 90 and 270 degrees, and drawing,
 * which transforms the canvas before the children are drawn.
 */
package ir.zallenex.sdk_map.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotationLayout extends FrameLayout {

    private int mRotation;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With no turn the canvas is left untransformed.
        if (mRotation == 0) {
            super.dispatchDraw(canvas);
            return;
        } else if (mRotation == 1) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, getWidth() / 2);

        } else if (mRotation == 2) {
            canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(270, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, -getWidth() / 2);
        }

        super.dispatchDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRotation == 1 || mRotation == 3) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Children measured at 200 by 50 are reported as 50 by 200, which is their footprint
            // after a quarter turn.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setViewRotation(int rotation) {
        // Degrees become quarter turns with any remainder dropped: 90 gives 1, -90 gives 3, 45
        // gives 0 and 450 gives 1.
        mRotation = (((rotation + 360) % 360) / 90);
    }
}
