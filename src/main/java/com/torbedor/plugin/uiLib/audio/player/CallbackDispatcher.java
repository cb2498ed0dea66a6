/*
 * Relays each player event to every callback in the manager's list, in list order, so
 * FocusAudioPlayer needs only one callback reference. It reads manager.callbacks at each event, so
 * callbacks added later receive later events.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

class CallbackDispatcher implements PlayStateCallback
{
    final AudioPlayManager manager;

    CallbackDispatcher(AudioPlayManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onMediaError(AudioTask task)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onMediaError(task);
        }
    }

    @Override
    public void onBufferingProgressChanged(AudioTask task, int bufferingProgress)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onBufferingProgressChanged(task, bufferingProgress);
        }
    }

    @Override
    public void onPlayerStateChanged(AudioTask task, int state)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onPlayerStateChanged(task, state);
        }
    }

    @Override
    public void onPrepared(AudioTask task)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onPrepared(task);
        }
    }

    @Override
    public void onPlayPositionChanged(AudioTask task, int percent, int currentSecond, int durationSecond)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onPlayPositionChanged(task, percent, currentSecond, durationSecond);
        }
    }

    @Override
    public void onCompletion(AudioTask task)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.onCompletion(task);
        }
        // After completion has been relayed, every callback also gets a state change to 0, so
        // listeners that only watch state still see playback end. CompletionListener has already
        // set the task's state to 0 by then.
        onPlayerStateChanged(task, 0);
    }

    @Override
    public void cancel(AudioTask task)
    {
        for (PlayStateCallback callback : manager.callbacks)
        {
            callback.cancel(task);
        }
    }
}
