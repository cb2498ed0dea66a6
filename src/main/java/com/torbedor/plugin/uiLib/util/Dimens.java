/*
 * Exposes sizes resolved by the host as int constants for layout code, plus named aliases that
 * give some of them a layout role. The fields are static final but not compile-time constants, so
 * each read returns the value stored during class initialisation; the compiler does not inline it.
 */
package com.torbedor.plugin.uiLib.util;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;

/**
 * Pixel sizes fetched from the host through PluginRely.getDimen. Every field is a static final
 * resolved once, when the class is first initialised. Any failure in that lookup therefore
 * surfaces on first access to any field, and later changes to the resources are not picked up.
 * Each field is named after the dimen resource it reads.
 */
public class Dimens {
    /**
     * Every lookup runs during class initialisation, so the first use of any single field calls
     * getDimen for every field, in declaration order.
     */
    public static final int dp_150 = PluginRely.getDimen(R.dimen.dp_150);
    public static final int dp_142 = PluginRely.getDimen(R.dimen.dp_142);
    public static final int dp_120 = PluginRely.getDimen(R.dimen.dp_120);
    public static final int dp_117 = PluginRely.getDimen(R.dimen.dp_117);
    public static final int dp_100 = PluginRely.getDimen(R.dimen.dp_100);
    public static final int dp_97 = PluginRely.getDimen(R.dimen.dp_97);
    public static final int dp_90 = PluginRely.getDimen(R.dimen.dp_90);
    public static final int dp_87 = PluginRely.getDimen(R.dimen.dp_87);
    public static final int dp_80 = PluginRely.getDimen(R.dimen.dp_80);
    public static final int dp_77 = PluginRely.getDimen(R.dimen.dp_77);
    public static final int dp_74 = PluginRely.getDimen(R.dimen.dp_74);
    public static final int dp_72 = PluginRely.getDimen(R.dimen.dp_72);
    public static final int dp_68 = PluginRely.getDimen(R.dimen.dp_68);
    public static final int dp_60 = PluginRely.getDimen(R.dimen.dp_60);
    public static final int dp_56 = PluginRely.getDimen(R.dimen.dp_56);
    public static final int dp_50 = PluginRely.getDimen(R.dimen.dp_50);
    public static final int dp_48 = PluginRely.getDimen(R.dimen.dp_48);
    public static final int dp_44 = PluginRely.getDimen(R.dimen.dp_44);
    public static final int dp_42 = PluginRely.getDimen(R.dimen.dp_42);
    public static final int dp_40 = PluginRely.getDimen(R.dimen.dp_40);
    public static final int dp_38 = PluginRely.getDimen(R.dimen.dp_38);
    public static final int dp_36 = PluginRely.getDimen(R.dimen.dp_36);
    public static final int dp_35 = PluginRely.getDimen(R.dimen.dp_35);
    public static final int dp_34 = PluginRely.getDimen(R.dimen.dp_34);
    public static final int dp_32 = PluginRely.getDimen(R.dimen.dp_32);
    public static final int dp_33 = PluginRely.getDimen(R.dimen.dp_33);
    public static final int dp_30 = PluginRely.getDimen(R.dimen.dp_30);
    /**
     * Reads the same dp_30 resource as the field above, so the two hold equal values; renaming or
     * changing the resource of one leaves the other as it is.
     */
    public static final int dp_30Alt = PluginRely.getDimen(R.dimen.dp_30);
    public static final int dp_28 = PluginRely.getDimen(R.dimen.dp_28);
    public static final int dp_27 = PluginRely.getDimen(R.dimen.dp_27);
    public static final int dp_26 = PluginRely.getDimen(R.dimen.dp_26);
    public static final int dp_24 = PluginRely.getDimen(R.dimen.dp_24);
    public static final int dp_23 = PluginRely.getDimen(R.dimen.dp_23);
    public static final int dp_20 = PluginRely.getDimen(R.dimen.dp_20);
    public static final int dp_19 = PluginRely.getDimen(R.dimen.dp_19);
    public static final int dp_17 = PluginRely.getDimen(R.dimen.dp_17);
    public static final int dp_16 = PluginRely.getDimen(R.dimen.dp_16);
    public static final int dp_15 = PluginRely.getDimen(R.dimen.dp_15);
    public static final int dp_14 = PluginRely.getDimen(R.dimen.dp_14);
    public static final int dp_13 = PluginRely.getDimen(R.dimen.dp_13);
    public static final int dp_12 = PluginRely.getDimen(R.dimen.dp_12);
    public static final int dp_10 = PluginRely.getDimen(R.dimen.dp_10);
    public static final int dp_11 = PluginRely.getDimen(R.dimen.dp_11);
    public static final int dp_9 = PluginRely.getDimen(R.dimen.dp_9);
    public static final int dp_8 = PluginRely.getDimen(R.dimen.dp_8);
    public static final int dp_7 = PluginRely.getDimen(R.dimen.dp_7);
    public static final int dp_6 = PluginRely.getDimen(R.dimen.dp_6);
    public static final int dp_5 = PluginRely.getDimen(R.dimen.dp_5);
    public static final int dp_4 = PluginRely.getDimen(R.dimen.dp_4);
    public static final int dp_3 = PluginRely.getDimen(R.dimen.dp_3);
    public static final int dp_2 = PluginRely.getDimen(R.dimen.dp_2);
    public static final int dp_1 = PluginRely.getDimen(R.dimen.dp_1);

    /**
     * BookRecPanelView's row and card sizes, by the dp they read: 4 on each side of a card's title,
     * 2 above and below the cards, 16 under the row.
     */
    public static final int titleHorizontalMargin = dp_4;
    /**
     * These aliases copy fields initialised above them. Static fields are set in declaration
     * order, so an alias moved above its source and reading it as Dimens.dp_2 would copy 0, and a
     * plain forward reference would not compile.
     */
    public static final int scrollVerticalPadding = dp_2;
    public static final int scrollBottomMargin = dp_16;

}
