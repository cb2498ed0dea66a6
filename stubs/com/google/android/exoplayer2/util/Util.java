// Stand-in for ExoPlayer 2 (not the real library): the time formatting the controls use.
package com.google.android.exoplayer2.util;

import java.util.Formatter;

public final class Util {

    /**
     * Milliseconds rounded to whole seconds, as "m:ss", or "h:mm:ss" from an hour on: 65,400 gives
     * "1:05", 3,725,000 gives "1:02:05". The builder is cleared and reused.
     */
    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        // Under an hour the minutes are not padded, so 65,400 gives "1:05", where ExoPlayer's
        // "%02d:%02d" gives "01:05".
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%d:%02d", minutes, seconds).toString();
    }
}
