/*
 * Spins a PlayControlView on each ValueAnimator frame: rotation becomes the animated fraction of a
 * full turn plus savedRotation, and the view redraws. For example, fraction 0.25 with
 * savedRotation 90 gives 180.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.animation.ValueAnimator;

class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final PlayControlView view;

    RotationAnimatorListener(PlayControlView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float proportion = animation.getAnimatedFraction();
        view.rotation = proportion * 360 + view.savedRotation;
        view.invalidate();
    }

}
