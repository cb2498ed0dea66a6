// Stand-in for the host app's image loader (the host is not part of this project).
package com.torbedor.iReader.cache.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Told on the main thread when a loaded image is ready or failed. */
public interface ZyImageLoaderListener {

    void onResponse(Bitmap bitmap, String url, boolean fromNet);

    void onError(Exception e, String url, Drawable drawable);
}
