/*
 * Turns each AAC position update into the task's duration, position and progress fraction, and
 * forwards them with a whole-number percent.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.aac.player.AacPlayer;
import com.torbedor.iReader.tools.LOG;

class ProgressListener implements AacPlayer.OnProgressListener
{

    final FocusAudioPlayer owner;

    ProgressListener(FocusAudioPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPlayPositionChange(AacPlayer player, int pos)
    {
        LOG.D("onPlayPositionChange", String.valueOf(System.currentTimeMillis() / 1000) + ", position:" + pos);
        int duration = player.getDuration();
        // Example: pos 30 with duration 120 gives percent 25 and progress 0.25; the float keeps
        // fractions that the integer percent drops.
        int percent = pos * 100 / duration;
        owner.currentTask.duration = player.getDuration();
        owner.currentTask.position = pos;
        owner.currentTask.progress = pos * 1.0f / duration;
        owner.callback.onPlayPositionChanged(owner.currentTask, percent, pos, duration);
    }

}
