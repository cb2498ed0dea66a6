// Stand-in for the host app's audio-focus contract (the host is not part of this project).
package com.torbedor.iReader.voice.media;

/** A player that AudioFocusManager pauses on focus loss and resumes on regain. */
public interface IFocusPlayer {

    boolean isPlaying();

    void pause();

    void start();
}
