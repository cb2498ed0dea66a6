// Stand-in for ExoPlayer 2 (not the real library): the player contract the plug-in reads.
package com.google.android.exoplayer2;

/** Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Hears every change of playWhenReady or of the playback state. */
    interface EventListener {

        /**
         * The only callback here; ExoPlayer's listener also hears timeline, loading, error and
         * seek events.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    /** An EventListener whose methods do nothing, for listeners that need only some of them. */
    abstract class DefaultEventListener implements EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        public void onPositionDiscontinuity(int reason) {
        }

        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }
    }
}
