/*
 * Resets the wrapper to idle on a MediaPlayer error and notifies the views. Returning true marks
 * the error as handled, so MediaPlayer does not also call the completion listener.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlayer;

class OnErrorHandler implements MediaPlayer.OnErrorListener {
    final MediaPlayerWrapper player;

    OnErrorHandler(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.playbackState = ExoPlayer.STATE_IDLE;
        player.notifyPlaybackStateChanged();
        return true;
    }
}
