// Stand-in for the host app's audio-focus manager (the host is not part of this project).
package com.torbedor.iReader.voice.media;

import android.content.Context;
import android.media.AudioManager;

import com.torbedor.iReader.plugin.PluginRely;

/** Holds music focus for a player: a loss pauses it, and a regain resumes what the loss paused. */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final IFocusPlayer player;
    private boolean pausedByLoss;

    public AudioFocusManager(IFocusPlayer player) {
        this.player = player;
    }

    public void requestFocus() {
        AudioManager audioManager = (AudioManager) PluginRely.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (pausedByLoss) {
                pausedByLoss = false;
                player.start();
            }
        } else if (focusChange < 0 && player.isPlaying()) {
            pausedByLoss = true;
            player.pause();
        }
    }
}
