/*
 * Events that a video player reports to the callback registered through VideoPlayer.setCallback.
 */
package com.torbedor.plugin.uiLib.video.player;

public interface PlayerCallback{

    void onPlay();

    void onPause();

    void onStart();

    void onStop();

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onCompeleted();

    void onError();

    void onPlayFrame();
}
