/*
 * Runs an Animation without attaching it to a view. start initializes and starts it. The owning
 * view then calls onCallDraw from each draw, which samples the current time, sends progress to
 * onAnimationProgress and requests another frame until the animation ends.
 */
package com.torbedor.plugin.uiLib.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * An animation that a view drives from its own draw pass: after start(), each onCallDraw advances it
 * and asks for the next frame while it runs. Subclasses get the interpolated time of each frame.
 */
public abstract class LoopAnimation extends Animation {

    private final Transformation transformation = new Transformation();
    private boolean startCalled;

    /**
     * Subclasses set duration, repeat and interpolator here before calling super.
     */
    public void initialize() {
        // Zero sizes are passed because no transformation is applied to a view; only the time is
        // used.
        initialize(0, 0, 0, 0);
    }

    @Override
    public void start() {
        initialize();
        super.start();
        // Set after super.start, so isStartCalled is true only once start has run; cancel clears
        // it.
        startCalled = true;
    }

    public boolean isStartCalled() {
        return startCalled;
    }

    @Override
    public void cancel() {
        startCalled = false;
        super.cancel();
    }

    public void onCallDraw(View view) {
        // getTransformation returns false once the animation has ended, so frames stop being
        // requested. A repeating animation keeps the loop going.
        if (getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
            view.postInvalidateOnAnimation();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        onAnimationProgress(interpolatedTime);
    }

    protected abstract void onAnimationProgress(float interpolatedTime);
}
