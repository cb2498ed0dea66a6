// Stand-in for the host app's book cover widget (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.torbedor.iReader.plugin.PluginRely;

/** A 3:4 book cover of a set width inside a thin shadow frame; the cover loads from a URL. */
public class BookCoverView extends ImageView {

    private final int shadowHor = dp(2);
    private final int shadowTop = dp(1);
    private final int shadowBottom = dp(3);
    private int coverWidth = dp(48);

    public BookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setBackgroundColor(0x14000000);
        setPadding(shadowHor, shadowTop, shadowHor, shadowBottom);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** The cover's own width; with shadow the frame is added around it. */
    public void setCoverWidth(int width, boolean withShadow) {
        coverWidth = width;
        if (!withShadow) {
            setPadding(0, 0, 0, 0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(coverWidth + getPaddingLeft() + getPaddingRight(),
                coverWidth * 4 / 3 + getPaddingTop() + getPaddingBottom());
    }

    public int getShadowHor() {
        return shadowHor;
    }

    public int getShadowHeightTop() {
        return shadowTop;
    }

    public int getShadowHeightBottom() {
        return shadowBottom;
    }

    public void setCover(int type, String url) {
        setImageDrawable(null);
        if (url != null && !url.isEmpty()) {
            PluginRely.loadImage(this, url, 0, 0, Bitmap.Config.RGB_565);
        }
    }
}
