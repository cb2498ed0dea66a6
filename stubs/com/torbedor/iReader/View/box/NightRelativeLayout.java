// Stand-in for the host app's night-mode widgets (the host is not part of this project).
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that keeps the background the host's night mode gives it. */
public class NightRelativeLayout extends RelativeLayout {

    private Drawable nightBackground;

    public NightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightBackground(Drawable drawable) {
        nightBackground = drawable;
    }
}
