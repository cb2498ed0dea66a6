// Stand-in for the host app's bitmap cache (the host is not part of this project).
package com.torbedor.iReader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/** Decodes resource bitmaps once and keeps them. */
public class VolleyLoader {

    private static final VolleyLoader INSTANCE = new VolleyLoader();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public static VolleyLoader getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap get(Context context, int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
