/*
 * Moves the loading segment of a LineLoadingView on each animation frame.
 */
package com.torbedor.plugin.uiLib.video.player.ui;

import android.animation.ValueAnimator;

class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final LineLoadingView view;
    LoadingUpdateListener(LineLoadingView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float  fraction = animation.getAnimatedFraction();
        // The left edge follows the fraction: a 400-pixel view at 0.5 puts the segment at 200 to
        // 300, and near 1 it extends past the right edge.
        float   left = view.viewWidth * fraction;
        view.progressRect.set(left, 0, left + view.progressWidth, view.viewHeight);
        view.postInvalidate();
    }
}
