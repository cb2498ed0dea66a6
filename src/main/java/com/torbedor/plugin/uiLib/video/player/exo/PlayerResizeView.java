/*
 * Sizes a frame so its children fit the video's aspect ratio. PlayerHost sets mode 0 and passes in
 * the ratio from each video size change. Each setter requests a new layout, so onMeasure applies
 * the value.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that holds the video surface. In resize mode 0 it shrinks to fit the video's aspect
 * ratio inside the space it is given; any other mode, or no ratio yet, fills that space.
 */
public class PlayerResizeView extends FrameLayout {
    private int resizeMode;
    /**
     * Zero until a ratio is set, which makes onMeasure keep the plain measurement.
     */
    private float videoAspectRatio;

    public PlayerResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        this.requestLayout();
    }

    /**
     * The ratio is width / height, for example 1.778 for 1920x1080.
     */
    public void setAspectRatio(float widthHeightRatio) {
        this.videoAspectRatio = widthHeightRatio;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds the space the parent offers. The second pass, only in mode 0 with a
        // ratio, measures the children again at exact sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.resizeMode != 0 || this.videoAspectRatio <= 0) {
            return;
        }
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // A wider video keeps the width, a taller one the height. For example, 1.778 in 400x400
        // gives 400x225.
        if (this.videoAspectRatio > (float) width / height) {
            // The cast truncates toward zero, so a result like 224.97 becomes 224.
            height = (int) (width / this.videoAspectRatio);
        } else {
            width = (int) (height * this.videoAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
