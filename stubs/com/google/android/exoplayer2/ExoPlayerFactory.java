// Stand-in for ExoPlayer 2 (not the real library): builds the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector) {
        // Ignores both arguments, which ExoPlayer uses for rendering and track choice.
        return new SimpleExoPlayer();
    }
}
