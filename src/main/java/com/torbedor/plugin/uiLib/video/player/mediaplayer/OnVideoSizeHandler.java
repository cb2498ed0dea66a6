/*
 * Forwards MediaPlayer size reports to the player view with a fixed rotation argument of 1 and
 * pixel ratio 1.0, so the aspect is width over height; 1920 by 1080 gives about 1.78.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.media.MediaPlayer;

class OnVideoSizeHandler implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaPlayerWrapper player;

    OnVideoSizeHandler(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player.playerView != null) {
            player.playerView.onVideoSizeChanged(width, height, 1, 1.0F);
        }
    }

}
