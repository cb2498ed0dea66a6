/*
 * Feeds each frame's animated fraction to setCoverAlpha on the view it was built with, so the
 * cover fades in as the fraction rises from 0 to 1.
 */
package com.torbedor.plugin.uiLib.widget;

import android.animation.ValueAnimator;

class CoverAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final BookCoverView2 bookView;

    CoverAnimationListener(BookCoverView2 bookView){
        this.bookView = bookView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        bookView.setCoverAlpha(animation.getAnimatedFraction());
    }
}
