/*
 * Marks the player's current task as state 0 when the AAC player finishes, then forwards
 * completion to the player's callback.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.aac.player.AacPlayer;

class CompletionListener implements AacPlayer.OnCompletionListener
{
    final FocusAudioPlayer owner;

    CompletionListener(FocusAudioPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCompletion(AacPlayer player)
    {
        owner.currentTask.state = 0;
        owner.callback.onCompletion(owner.currentTask);
    }
}
