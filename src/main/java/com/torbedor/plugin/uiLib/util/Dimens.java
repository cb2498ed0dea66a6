package com.torbedor.plugin.uiLib.util;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * Pixel sizes fetched from the host through PluginRely.getDimen. Every field is a static final
 * resolved once, when the class is first initialised. Any failure in that lookup therefore
 * surfaces on first access to any field, and later changes to the resources are not picked up.
 * Each field name carries the resource id it reads, so reordering the fields does not change any
 * value.
 */
public class Dimens {
    public static final int dimenRes1795489806 = PluginRely.getDimen(1795489806);
    public static final int dimenRes1795489804 = PluginRely.getDimen(1795489804);
    public static final int dimenRes1795489801 = PluginRely.getDimen(1795489801);
    public static final int dimenRes1795489799 = PluginRely.getDimen(1795489799);
    public static final int dimenRes1795489797 = PluginRely.getDimen(1795489797);
    public static final int dimenRes1795489845 = PluginRely.getDimen(1795489845);
    public static final int dimenRes1795489844 = PluginRely.getDimen(1795489844);
    public static final int dimenRes1795489842 = PluginRely.getDimen(1795489842);
    public static final int dimenRes1795489841 = PluginRely.getDimen(1795489841);
    public static final int dimenRes1795489839 = PluginRely.getDimen(1795489839);
    public static final int dimenRes1795489838 = PluginRely.getDimen(1795489838);
    public static final int dimenRes1795489837 = PluginRely.getDimen(1795489837);
    public static final int dimenRes1795489835 = PluginRely.getDimen(1795489835);
    public static final int dimenRes1795489834 = PluginRely.getDimen(1795489834);
    public static final int dimenRes1795489832 = PluginRely.getDimen(1795489832);
    public static final int dimenRes1795489831 = PluginRely.getDimen(1795489831);
    public static final int dimenRes1795489829 = PluginRely.getDimen(1795489829);
    public static final int dimenRes1795489828 = PluginRely.getDimen(1795489828);
    public static final int dimenRes1795489827 = PluginRely.getDimen(1795489827);
    public static final int dimenRes1795489826 = PluginRely.getDimen(1795489826);
    public static final int dimenRes1795489824 = PluginRely.getDimen(1795489824);
    public static final int dimenRes1795489823 = PluginRely.getDimen(1795489823);
    public static final int dimenRes1795489822 = PluginRely.getDimen(1795489822);
    public static final int dimenRes1795489821 = PluginRely.getDimen(1795489821);
    public static final int dimenRes1795489819 = PluginRely.getDimen(1795489819);
    public static final int dimenRes1795489820 = PluginRely.getDimen(1795489820);
    public static final int dimenRes1795489818 = PluginRely.getDimen(1795489818);
    /**
     * Reads the same id as the field above, so both always hold the same value. Change them
     * together.
     */
    public static final int dimenRes1795489818Alt = PluginRely.getDimen(1795489818);
    public static final int dimenRes1795489816 = PluginRely.getDimen(1795489816);
    public static final int dimenRes1795489815 = PluginRely.getDimen(1795489815);
    public static final int dimenRes1795489814 = PluginRely.getDimen(1795489814);
    public static final int dimenRes1795489813 = PluginRely.getDimen(1795489813);
    public static final int dimenRes1795489812 = PluginRely.getDimen(1795489812);
    public static final int dimenRes1795489811 = PluginRely.getDimen(1795489811);
    public static final int dimenRes1795489809 = PluginRely.getDimen(1795489809);
    public static final int dimenRes1795489808 = PluginRely.getDimen(1795489808);
    public static final int dimenRes1795489807 = PluginRely.getDimen(1795489807);
    public static final int dimenRes1795489805 = PluginRely.getDimen(1795489805);
    public static final int dimenRes1795489803 = PluginRely.getDimen(1795489803);
    public static final int dimenRes1795489802 = PluginRely.getDimen(1795489802);
    public static final int dimenRes1795489800 = PluginRely.getDimen(1795489800);
    public static final int dimenRes1795489796 = PluginRely.getDimen(1795489796);
    public static final int dimenRes1795489798 = PluginRely.getDimen(1795489798);
    public static final int dimenRes1795489843 = PluginRely.getDimen(1795489843);
    public static final int dimenRes1795489840 = PluginRely.getDimen(1795489840);
    public static final int dimenRes1795489836 = PluginRely.getDimen(1795489836);
    public static final int dimenRes1795489833 = PluginRely.getDimen(1795489833);
    public static final int dimenRes1795489830 = PluginRely.getDimen(1795489830);
    public static final int dimenRes1795489825 = PluginRely.getDimen(1795489825);
    public static final int dimenRes1795489817 = PluginRely.getDimen(1795489817);
    public static final int dimenRes1795489810 = PluginRely.getDimen(1795489810);
    public static final int dimenRes1795489795 = PluginRely.getDimen(1795489795);

    /**
     * BookRecPanelView's row and card sizes, by the dp they read: 4 on each side of a card's title,
     * 2 above and below the cards, 16 under the row.
     */
    public static final int titleHorizontalMargin = dimenRes1795489825;
    public static final int scrollVerticalPadding = dimenRes1795489810;
    public static final int scrollBottomMargin = dimenRes1795489807;

}
