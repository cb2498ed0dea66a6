/*
 * Controls for a video player: starting from one or more URLs, play, pause and stop, seeking in
 * milliseconds, duration and position, display options, and release.
 */
package com.torbedor.plugin.uiLib.video.player;

public interface VideoPlayer {

        void start(String... urls);

        void play();

        boolean isPlaying();

        void pause();

        void stop();

        void seekTo(int ms);

        long getDuration();

        long getPosition();

        void setCallback(PlayerCallback callback);

        void setTitle(String title);

        void setImmersive(boolean flag);

        void setSpeed(float speed);

        void onConfigurationChanged(boolean isFullscreen);

        void release();
    }
