/*
 * A HorizontalScrollView with only the context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.torbedor.plugin.uiLib.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling row that holds BookRecPanelView's cards.
 */
public class ScrollRowView extends HorizontalScrollView {

    public ScrollRowView(Context context) {
        super(context);
    }
}
