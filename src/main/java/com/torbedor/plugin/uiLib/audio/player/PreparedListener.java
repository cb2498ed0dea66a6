/*
 * When the AAC player finishes preparing, copies its duration and position onto the current task,
 * reports prepare, then sets the state to 3.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.aac.player.AacPlayer;

class PreparedListener implements AacPlayer.OnPreparedListener
{
    final FocusAudioPlayer owner;

    PreparedListener(FocusAudioPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onPrepared(AacPlayer player)
    {
        owner.currentTask.duration = player.getDuration();
        owner.currentTask.position = player.getPlayPosition();
        owner.callback.onPrepared(owner.currentTask);
        // State 3 comes after onPrepared, so listeners already have the timing when they see the
        // new state.
        owner.updateState(3);
    }
}
