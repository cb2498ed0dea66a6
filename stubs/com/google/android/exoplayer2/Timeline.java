// Stand-in for ExoPlayer 2 (not the real library): only a type the listeners name.
package com.google.android.exoplayer2;

/**
 * No abstract methods here, unlike ExoPlayer's window and period queries.
 */
public abstract class Timeline {

    public static final class Period {
    }

    public static final class Window {
    }
}
