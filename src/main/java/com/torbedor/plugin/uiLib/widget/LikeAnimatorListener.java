/*
 * Links LikeView's two animation steps: the end callback of the scale-up starts the scale-down, so
 * the icon grows and then returns.
 */
package com.torbedor.plugin.uiLib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Scales the like icon back down once its scale-up ends.
 */
class LikeAnimatorListener extends AnimatorListenerAdapter {

    final LikeView view;

    LikeAnimatorListener(LikeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.playScaleDownAnimation();
    }
}
