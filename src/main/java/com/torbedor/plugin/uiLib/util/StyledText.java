/*
 * Mutable description of one run of text, with its colour, pixel size and weight, which
 * CommonUtil.getSpanedString turns into spans. Values are read when the spans are built, so the
 * setters affect later builds, not strings already built.
 */
package com.torbedor.plugin.uiLib.util;

import android.support.annotation.ColorInt;

public class StyledText {
    private String str;
    /**
     * Colour as an ARGB int, applied through ForegroundColorSpan.
     */
    @ColorInt
    private int color;
    /**
     * Passed to AbsoluteSizeSpan, so it is an absolute pixel size.
     */
    private int textSize;
    /**
     * True selects Typeface.BOLD and false selects Typeface.NORMAL.
     */
    private boolean bold;

    public StyledText(String str, int color, int textSize, boolean bold) {
        this.str = str;
        this.color = color;
        this.textSize = textSize;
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

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
