/*
 * A View base class for book covers whose image hooks are all empty, so nothing is drawn unless a
 * subclass overrides them. Every constructor chains to the three-argument one, which creates a
 * ZyImageTarget from this view and its context and keeps it for getZyImageTargetView. The
 * one-argument setImageBitmap forwards with animation off, so a subclass only needs to override
 * the two-argument form.
 */
package com.torbedor.plugin.uiLib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BaseCoverView extends View {

    private Object zyImageTarget;

    public Object getZyImageTargetView() {
        return zyImageTarget;
    }

    public BaseCoverView(Context context) {
        this(context, null);
    }

    public BaseCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTarget(context);
    }

    private void initTarget(Context context) {
        zyImageTarget = new ZyImageTarget(this, context);
    }

    public void setCoverDefault(){
    }

    public void resetCover(){
    }
    
    public void setImageDefault(BitmapDrawable drawable) {
    }

    public void setImageDefault(Bitmap bitmap) {
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean animation) {
    }
}
