// Stand-in for the host app's voice time tools (the host is not part of this project).
package com.torbedor.iReader.voice.util;

import java.util.Locale;

public class TimeUtils {

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String timeToMediaString(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The audio player's form: the same text as timeToMediaString. */
    public static String timeToMediaString2(int ms) {
        return timeToMediaString(ms);
    }
}
