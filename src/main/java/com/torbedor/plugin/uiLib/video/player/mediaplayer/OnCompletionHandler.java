/*
 * Marks the wrapper's playback as ended when MediaPlayer finishes and notifies the views, so the
 * controls stay shown and the callback gets onCompeleted.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlayer;

class OnCompletionHandler implements MediaPlayer.OnCompletionListener {
    final MediaPlayerWrapper player;

    OnCompletionHandler(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.playbackState = ExoPlayer.STATE_ENDED;
        player.notifyPlaybackStateChanged();
    }
}
