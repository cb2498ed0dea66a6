/*
 * Fades a VideoCardLayout's cover in over a finished player. When the animation ends, it removes
 * the player view and clears the card's reference, ignoring any failure to remove it.
 */
package com.torbedor.plugin.uiLib.video.ui;

import android.animation.ValueAnimator;
import android.view.View;

class CoverFadeListener implements ValueAnimator.AnimatorUpdateListener
{
    final VideoCardLayout card;

    CoverFadeListener(VideoCardLayout card)
    {
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        card.cover.setAlpha((Float) animation.getAnimatedValue());
        if (animation.getAnimatedFraction() >= 1)
        {
            if (card.player != null)
            {
                try
                {
                    card.removeView((View) card.player);
                }
                catch (Exception e)
                {}
                card.player = null;
            }
        }
    }
}
