// Stand-in for the host app's night-mode widgets (the host is not part of this project).
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that keeps the colour the host's night mode gives it. */
public class NightTextView extends TextView {

    private int nightTextColor;

    public NightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightTextColor(int color) {
        nightTextColor = color;
    }
}
