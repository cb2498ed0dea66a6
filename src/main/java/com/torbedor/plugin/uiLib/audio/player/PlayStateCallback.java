/*
 * Playback events sent from FocusAudioPlayer's listeners through CallbackDispatcher; each task
 * carries the current state, timing and any error.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

public interface PlayStateCallback
{
    void onMediaError(AudioTask task);

    void onBufferingProgressChanged(AudioTask task, int bufferingProgress);

    void onPlayerStateChanged(AudioTask task, int state);

    void onPrepared(AudioTask task);

    void onPlayPositionChanged(AudioTask task, int percent, int currentSecond, int durationSecond);

    void onCompletion(AudioTask task);

    void cancel(AudioTask task);
}
