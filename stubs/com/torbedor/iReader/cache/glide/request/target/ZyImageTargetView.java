// Stand-in for the host app's image loader (the host is not part of this project).
package com.torbedor.iReader.cache.glide.request.target;

import android.graphics.Bitmap;
import android.view.View;

/** A view that PluginRely.loadImage delivers the loaded bitmap to, on the main thread. */
public abstract class ZyImageTargetView {

    protected final View view;

    protected ZyImageTargetView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap, boolean fromCache);
}
