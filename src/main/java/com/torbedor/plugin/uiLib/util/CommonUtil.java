/*
 * Static helpers for plugin UI code. They cover unit conversion and colour math, count formatting,
 * a login gate, joining styled text and building signed request URLs through PluginRely.
 * getVersionCode keeps the only shared state, a static cache that the version threshold checks
 * read. SignedUrlBuilder collects parameters in a map that build() then writes into before turning
 * the map into a URL.
 */
package com.torbedor.plugin.uiLib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
    /**
     * Cached version; 0 or below means not yet found, so getVersionCode retries both sources on
     * every call until one yields a positive value.
     */
    private static int versionCode;

    public static boolean isThan10600() {
        return getVersionCode() >= 10600;
    }

    public static boolean isThan11100() {
        return getVersionCode() >= 11100;
    }

    public static int getVersionCode() {
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            // The host API version is tried first; if it throws or returns 0 or less, the package
            // versionCode of the app context is read instead.
            versionCode = PluginRely.getAPIVersion();
        } catch (Exception e) {
            LOG.E("iReader_log", "Could not get versionCode:" + e);
        }

        if (versionCode <= 0) {
            Context appContext = PluginRely.getAppContext();
            try {
                PackageInfo packageInfo = appContext
                        .getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                LOG.E("iReader_log", "Could not get versionCode:" + e);
            }
        }
        return versionCode;
    }

    /**
     * 计算A到B的距离
     */
    public static int calculateA2B(Point pt_A, Point pt_B) {
        // The distance is truncated, not rounded: from (0,0) to (3,4) gives sqrt(9+16)=5, and from
        // (0,0) to (1,1) gives sqrt(2)≈1.41, returned as 1.
        int dxSquared = (pt_A.x - pt_B.x) * (pt_A.x - pt_B.x);
        int dySquared = (pt_A.y - pt_B.y) * (pt_A.y - pt_B.y);
        return (int) Math.sqrt(dxSquared + dySquared);
    }

    /**
     * Both overloads without a context use the host app context, so they follow its display
     * metrics.
     */
    public static int dipToPixel(int dip) {
        return dipToPixel(PluginRely.getAppContext(), dip);
    }

    public static int dipToPixel(float dip) {
        return dipToPixel(PluginRely.getAppContext(), dip);
    }

    public static int dipToPixel(Context context, int dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5, then 5.0, then 5.
        return (int) ((TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                        context.getResources().getDisplayMetrics())) + 0.5f);
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) ((TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                        context.getResources().getDisplayMetrics())) + 0.5f);
    }

    /**
     * Scales the colour's existing alpha rather than replacing it: 0x80FF0000 with alpha 0.5 gives
     * alpha 128*0.5=64 and keeps the same red, green and blue.
     */
    public static int getAlphaColor(int color, float alpha) {
        int a = (int) (Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * Two nulls count as equal, and one null is equal to nothing.
     */
    public static boolean isEquals(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    public static void copyToClip(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the fixed label "comment content"; if no clipboard service is returned,
        // the text is dropped without error.
        ClipData clipData = ClipData.newPlainText("comment content", text);
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
        }
    }

    /**
     * Counts below 10000 print as they are. Counts up to 99,999,999 print in units of 10000 with
     * one decimal and a w+ suffix, and the thousands digit is cut, not rounded: 12345 gives 1.2w+,
     * 10500 gives 1w+ because the digit is 0, and 19999 gives 1.9w+. Negative counts take the
     * first branch and print unchanged.
     */
    public static String formatLikeNum(int num) {
        String likeString;
        if (num < 10000) {
            likeString = String.valueOf(num);
        } else if (num < 100000000) {
            int likeNumWan = num / 10000;
            int likeNumQian = (num % 10000) / 1000;
            if (likeNumQian == 0) {
                likeString = likeNumWan + "w+";
            } else {
                likeString = likeNumWan + "." + likeNumQian + "w+";
            }
        } else {
            // Fixed ceiling for counts of 100,000,000 and above.
            likeString = "9999.9w+";
        }
        return likeString;
    }

    public static void doWithCheckLogin(Activity activity, Runnable runnable) {
        // When the user is logged in, the action runs at once on the calling thread; otherwise the
        // action is handed to PluginRely.login along with the activity.
        if (PluginRely.isLoginSuccess()) {
            runnable.run();
        } else {
            PluginRely.login(activity, runnable);
        }
    }

    /**
     * Each StyledText becomes one run whose colour, absolute size and bold or normal style span
     * all of its text, and the runs are appended in argument order; a null array gives an empty
     * builder.
     */
    public static SpannableStringBuilder getSpanedString(StyledText... styledTexts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (styledTexts != null) {
            for (StyledText text : styledTexts) {
                SpannableString spannableString = new SpannableString(text.getStr());
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a run's edges from taking on
                // that run's style.
                spannableString.setSpan(new ForegroundColorSpan(text.getColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(text.getTextSize()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(text.isBold() ? Typeface.BOLD : Typeface.NORMAL), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(spannableString);
            }
        }
        return builder;
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so the same sp can give different pixels
        // on one device; adding 0.5 rounds as in dipToPixel.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range input, so a failed parse cannot be told
     * apart from "0".
     */
    public static int str2Int(String numStr) {
        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Collects query parameters in a map, where a later value replaces an earlier one under the
     * same key.
     */
    public static class SignedUrlBuilder {

        private String baseUrl;
        private Map<String, String> params;

        public SignedUrlBuilder(@NonNull String baseUrl) {
            this.baseUrl = baseUrl;
            params = new HashMap<>();
        }

        public SignedUrlBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * build() writes usr and the sign parameters into the same map, so a second call starts
         * from the parameters that the first call added.
         */
        public String build() {
            String usr = PluginRely.getUserName();
            if (!TextUtils.isEmpty(usr)) {
                params.put("usr", usr);
            }
            PluginRely.addSignParam(params);
            // The map, with "usr" named in the key array, becomes a query string that is appended
            // to the base URL after '?' and then passed through appendURLParam.
            String sign = PluginRely.getUrledParamStr(params, new String[]{"usr"});
            LOG.D("getSignUrl", "getSignUrl sign: " + sign);
            return PluginRely.appendURLParam(baseUrl + "?" + sign);
        }
    }
}
