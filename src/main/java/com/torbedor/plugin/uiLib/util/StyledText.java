package com.torbedor.plugin.uiLib.util;

import android.support.annotation.ColorInt;

/**
 * One piece of text with the color, size and weight that CommonUtil.getSpanedString applies to it.
 */
public class StyledText {
    private String str;
    @ColorInt
    private int color;
    /**
     * Passed to AbsoluteSizeSpan, so it is read as an absolute pixel size, not as a ratio.
     */
    private int relativeSize;
    private boolean bold;

    public StyledText(String str, int color, int relativeSize, boolean bold) {
        this.str = str;
        this.color = color;
        this.relativeSize = relativeSize;
        this.bold = bold;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRelativeSize() {
        return relativeSize;
    }

    public void setRelativeSize(int relativeSize) {
        this.relativeSize = relativeSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
