/*
 * Keeps the media notification in step with playback: state 3 shows it, while states 4 and 0,
 * errors, completion and cancel update it. Buffering, prepare and position events are ignored. A
 * state change with a null task does nothing, while the other update paths fall back to the
 * manager's current task.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

final class NotificationCallback implements PlayStateCallback
{

    @Override
    public void onMediaError(AudioTask task)
    {
        MediaNotifier.update(task);
    }

    @Override
    public void onBufferingProgressChanged(AudioTask task, int bufferingProgress)
    {
    }

    @Override
    public void onPlayerStateChanged(AudioTask task, int state)
    {
        if (task != null)
        {
            if (state == 3)
            {
                MediaNotifier.show(task);
            }
            else if (state == 4 || state == 0)
            {
                MediaNotifier.update(task);
            }
        }
    }

    @Override
    public void onPrepared(AudioTask task)
    {
    }

    @Override
    public void onPlayPositionChanged(AudioTask task, int percent, int currentSecond, int durationSecond)
    {
    }

    @Override
    public void onCompletion(AudioTask task)
    {
        MediaNotifier.update(task);
    }

    @Override
    public void cancel(AudioTask task)
    {
        MediaNotifier.update(task);
    }


}
