/*
 * A Drawable that fills the largest circle fitting inside its bounds, centred in them, with the
 * colour given to the constructor. A colour filter is passed on to the paint, alpha is ignored,
 * and the drawable always reports itself as translucent.
 */
package com.torbedor.plugin.uiLib.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CircleDrawable extends Drawable {

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(int backgroundColor) {

        circlePaint.setColor(backgroundColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //视图范围有多大，图形就长多大
        float radius = (getBounds().width() > getBounds().height()) ? getBounds().height() / 2 : getBounds().width() / 2;
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), radius, circlePaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        //不处理
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
