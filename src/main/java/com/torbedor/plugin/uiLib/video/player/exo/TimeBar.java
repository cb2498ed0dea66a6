/*
 * Declares what a seek bar must give the controls: setters for position, buffered position and
 * duration, and registration of OnScrubListener, which a drag calls with start, then move for each
 * change, then stop.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

/**
 * A bar that shows the position, buffered position and duration, in milliseconds, and reports drags
 * on it to its scrub listeners.
 */
public interface TimeBar {

    void addListener(OnScrubListener listener);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    /**
     * Hears a scrub from start to stop. A cancelled stop asks for no seek.
     */
    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
