/*
 * Treats null and whitespace-only text as empty; isEmptyNull also treats the text null, in any
 * letter case, as empty.
 */
package com.torbedor.plugin.uiLib.util;

public class StringUtil {
    public static boolean isEmptyNull(String str) {
        return isEmpty(str) || str.equalsIgnoreCase("null");
    }


    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
