/*
 * Hands out fresh Paint objects copied from one shared template, so each caller can change its own
 * copy without affecting the template or other callers.
 */
package com.torbedor.plugin.uiLib.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.plugin.PluginRely;

public class GraphicsUtil {
    private static final Paint defaultPaint = new Paint();

    public static Drawable getDrawable(int resId) {
        return PluginRely.getAppContext().getResources().getDrawable(resId);
    }

    /**
     * 统一基本设置的画笔
     */
    public static Paint getPaint() {
        return getPaint(0);
    }

    /**
     * 统一基本设置的画笔,添加额外flags
     *
     * @param flags 额外flags
     */
    public static Paint getPaint(int flags) {
        Paint paint = new Paint(defaultPaint);
        // setFlags replaces every flag copied from the template with the caller's flags plus
        // DITHER_FLAG; getPaint() passes 0, which leaves dithering alone.
        paint.setFlags(flags | Paint.DITHER_FLAG);
        return paint;
    }
}
