package com.fenvonix.delivery.View.SprngyModule;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Moves one property of a view from a start value to an end value on a spring. Tension and
 * friction are given in the Origami scale and turned into the stiffness and damping ratio of
 * androidx SpringForce. One animator may be started on several views; each start runs its own
 * springs.
 */
public class SpringyAnimator {
    private final SpringAnimationType type;
    private final float stiffness;
    private final float dampingRatio;
    private final float from;
    private final float to;
    private int delay;
    private SpringyListener springyListener;

    public SpringyAnimator(SpringAnimationType type, int tension, int friction, float from, float to) {
        this.type = type;
        this.from = from;
        this.to = to;
        // Origami to physics: stiffness k and damping c for a mass of 1, so the ratio is
        // c / (2 * sqrt(k)). For example tension 4 and friction 3 give k 99.88, c 10, ratio 0.5.
        stiffness = (float) ((tension - 30) * 3.62 + 194);
        double damping = (friction - 8) * 3.0 + 25;
        dampingRatio = (float) (damping / (2 * Math.sqrt(stiffness)));
    }

    /**
     * Milliseconds between startSpring and the start of the movement.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Read when the springs start and stop, so a listener set right after startSpring is still
     * told.
     */
    public void setSpringyListener(SpringyListener springyListener) {
        this.springyListener = springyListener;
    }

    /**
     * Puts the view at the start value at once, then after the delay lets it spring to the end
     * value. The listener's onSpringStop runs once every spring of this start has come to rest.
     */
    public void startSpring(final View view) {
        final DynamicAnimation.ViewProperty[] properties = properties();
        for (DynamicAnimation.ViewProperty property : properties) {
            property.setValue(view, from);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            final int[] running = {properties.length};
            if (springyListener != null) {
                springyListener.onSpringStart();
            }
            for (DynamicAnimation.ViewProperty property : properties) {
                SpringAnimation animation = new SpringAnimation(view, property, to);
                animation.getSpring().setStiffness(stiffness).setDampingRatio(dampingRatio);
                animation.setStartValue(from);
                animation.addEndListener((dynamicAnimation, canceled, value, velocity) -> {
                    running[0]--;
                    if (running[0] == 0 && springyListener != null) {
                        springyListener.onSpringStop();
                    }
                });
                animation.start();
            }
        }, delay);
    }

    private DynamicAnimation.ViewProperty[] properties() {
        switch (type) {
            case ROTATEY:
                return new DynamicAnimation.ViewProperty[]{DynamicAnimation.ROTATION_Y};
            case TRANSLATEY:
                return new DynamicAnimation.ViewProperty[]{DynamicAnimation.TRANSLATION_Y};
            case SCALEY:
                return new DynamicAnimation.ViewProperty[]{DynamicAnimation.SCALE_Y};
            case TRANSLATEX:
                return new DynamicAnimation.ViewProperty[]{DynamicAnimation.TRANSLATION_X};
            default:
                return new DynamicAnimation.ViewProperty[]{DynamicAnimation.SCALE_X, DynamicAnimation.SCALE_Y};
        }
    }
}
