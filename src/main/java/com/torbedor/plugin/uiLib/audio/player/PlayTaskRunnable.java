/*
 * Runs on the main-thread handler to load a new source. It stops the old one, installs the task,
 * resets a finished progress to 0, and sets the data source with the decoded extra string. It then
 * seeks and starts.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.iReader.tools.BASE64;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

class PlayTaskRunnable implements Runnable
{
    final AudioTask task;
    final String source;
    final float progress;
    final FocusAudioPlayer owner;

    PlayTaskRunnable(FocusAudioPlayer owner, AudioTask task, float progress, String source)
    {
        this.owner = owner;
        this.task = task;
        this.progress = progress;
        this.source = source;
    }

    @Override
    public void run()
    {
        // Stopping first reports state 0 for the previous task before it is replaced.
        owner.stop();
        owner.currentTask = task;
        float p = progress;
        // A progress of 1 or more restarts from 0, and listeners get a zeroed position event.
        if (progress >= 1)
        {
            p = 0;
            owner.callback.onPlayPositionChanged(owner.currentTask, 0, 0, owner.currentTask.duration);
        }
        owner.currentTask.progress = p;
        owner.player.setDataSource(task.dataSource, BASE64.decode(source));
        owner.player.seekTo(p);
        owner.start();
    }
}
