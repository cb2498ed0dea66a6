/*
 * Passes a loaded bitmap to BaseCoverView with the inverse of fromCache, so only an image that did
 * not come from the cache fades in. The cover view is also the superclass's target view.
 */
package com.torbedor.plugin.uiLib.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.torbedor.iReader.cache.glide.request.target.ZyImageTargetView;

/**
 * BaseCoverView's image target: the host's loader hands the loaded bitmap to the view, which fades
 * it in unless it came from the cache.
 */
class ZyImageTarget extends ZyImageTargetView {

    final BaseCoverView coverView;

    ZyImageTarget(BaseCoverView coverView, Context context) {
        super(coverView);
        this.coverView = coverView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean fromCache) {
        coverView.setImageBitmap(bitmap, !fromCache);
    }
}
