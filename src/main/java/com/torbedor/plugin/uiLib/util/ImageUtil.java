/*
 * Starts image loads through PluginRely for an ImageView, a cover view or a bare callback, passing
 * RGB_565 wherever a config is given. For an empty URL, most overloads skip the loader and either
 * show a fallback or report an error at once.
 */
package com.torbedor.plugin.uiLib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torbedor.iReader.cache.glide.request.target.ZyImageTargetView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.widget.BaseCoverView;

public class ImageUtil {

    public static boolean isRecycle(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void loadImageQuick(ImageView iv, String url, @DrawableRes int resId) {
        if (iv == null) {
            return;
        }
        // Both the resource id and its drawable are passed, and this overload calls the loader
        // even when the URL is empty.
        PluginRely.loadImage(iv, url, 0, 0,resId, PluginRely.getDrawable(resId), Bitmap.Config.RGB_565);
    }

    public static void loadImageQuick(ImageView iv, String url, Drawable drawable) {
        if (iv == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            PluginRely.loadImage(iv, url, 0, 0, Bitmap.Config.RGB_565);
        } else {
            // For an empty URL, the view's tag is set to "" and the given drawable is shown
            // directly.
            iv.setTag("");
            iv.setImageDrawable(drawable);
        }
    }

    public static void loadImageQuick(BaseCoverView coverView, String url) {
        if (coverView == null) {
            return;
        }
        // resetCover runs before both branches, whether a new load starts or the default cover is
        // set.
        coverView.resetCover();
        if (!TextUtils.isEmpty(url)) {
            PluginRely.loadImage((ZyImageTargetView) coverView.getZyImageTargetView(), url, 0, 0, Bitmap.Config.RGB_565);
        } else {
            coverView.setTag("");
            coverView.setCoverDefault();
        }
    }

    public static void loadImageQuick(String url, ImageLoadCallback imageLoadCallback) {
        // Off the main thread, the call returns without loading and without invoking the callback,
        // so the caller gets no result.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            PluginRely.loadImage(url, new ImageLoadCallbackAdapter(imageLoadCallback), 0, 0, null);
        } else {
            if (imageLoadCallback != null) {
                // An empty URL reports failure synchronously, with an empty path and a null
                // drawable.
                imageLoadCallback.onError(new Exception("picUrl is empty"), "", null);
            }
        }
    }


    /**
     * Results of a load by bare URL; the loader delivers them through ImageLoadCallbackAdapter.
     */
    public interface ImageLoadCallback {

        void onSuccess(Bitmap bitmap, String path, boolean fromNet);

        void onError(Exception e, String path, Drawable drawable);
    }

}
