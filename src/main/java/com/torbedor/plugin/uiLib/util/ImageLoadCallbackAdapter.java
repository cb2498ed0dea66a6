/*
 * Bridges the image loader's listener to ImageUtil.ImageLoadCallback, forwarding onResponse as
 * onSuccess and onError as onError with the same arguments; with a null callback, both events are
 * dropped.
 */
package com.torbedor.plugin.uiLib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;

final class ImageLoadCallbackAdapter implements ZyImageLoaderListener {

    final ImageUtil.ImageLoadCallback callback;

    ImageLoadCallbackAdapter(ImageUtil.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap, String url, boolean fromNet) {
        if (callback != null){
            callback.onSuccess(bitmap, url, fromNet);
        }
    }

    @Override
    public void onError(Exception e, String url, Drawable drawable) {
        if (callback != null){
            callback.onError(e, url, drawable);
        }
    }
}
