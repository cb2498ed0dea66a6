/*
 * Sets PlayControlView's loadingRotation to the animated fraction times 360 on each ValueAnimator
 * frame and redraws. With no saved offset each run starts again from 0; for example, fraction 0.5
 * gives 180.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.animation.ValueAnimator;

class SweepAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final PlayControlView view;

    SweepAnimatorListener(PlayControlView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float proportion = animation.getAnimatedFraction();
        view.loadingRotation = proportion * 360;
        view.invalidate();
    }

}
