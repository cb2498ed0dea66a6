/*
 * Runs when prepareAsync finishes: marks the wrapper ready, starts playback at once, then
 * notifies. The notification therefore sees ready plus a playing MediaPlayer, which moves the
 * controller from staying up to its timed hide.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlayer;

class OnPreparedHandler implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper player;

    OnPreparedHandler(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.playbackState = ExoPlayer.STATE_READY;
        if (player.mediaPlayer != null) {
            player.mediaPlayer.start();
        }
        player.notifyPlaybackStateChanged();
    }
}
