/*
 * An image view whose height is derived from the measured width and a stored design width and
 * height, which default to 456 by 190. With animation off it skips the parent's drawing and paints
 * the cover bitmap, scaled to fill rect. setWH swaps the ratio and asks for a new layout.
 */
package com.torbedor.plugin.uiLib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class AdapterImageView extends CoverImageView {
    private boolean needAnimation = true;
    private int designWidth;
    private int designHeight;

    public AdapterImageView(Context context) {
        this(context, null);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultSize();

    }

    public void needPressedState(boolean light) {

    }

    private void applyDefaultSize() {
        designHeight = 190;
        designWidth = 456;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(needAnimation) {
            super.onDraw(canvas);
        } else {
            if(cover != null) {
                canvas.drawBitmap(cover, null, rect, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width at the design aspect ratio
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision in integer math; a width of 912 gives 190 *
        // 912 / 456 = 380.
        int height = this.designHeight * width / this.designWidth;
        super.setMeasuredDimension(width, height);
    }

    @Override
    public void resetCover() {
        cover = null;
        this.invalidate();
        super.resetCover();
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public void setWH(int width, int height) {
        // A zero in either value restores the defaults, which also keeps designWidth nonzero for
        // the division in onMeasure.
        if(width == 0 || height == 0) {
            applyDefaultSize();
        } else {
            this.designWidth = width;
            this.designHeight = height;
        }
        // The measured height depends on the ratio, so a new layout pass is needed for the change
        // to show.
        requestLayout();
    }
}
