// Stand-in for ExoPlayer 2 (not the real library): only constructed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    /**
     * Speed and pitch are dropped; ExoPlayer's stores them.
     */
    public PlaybackParameters(float speed, float pitch) {
    }
}
