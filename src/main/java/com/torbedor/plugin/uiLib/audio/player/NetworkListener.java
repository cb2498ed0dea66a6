/*
 * Forwards the AAC player's download progress to the player's callback as a whole percentage; the
 * speed and wait events are ignored.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.aac.player.AacPlayer;
import com.torbedor.iReader.tools.LOG;

class NetworkListener implements AacPlayer.NetworkListener
{
    final FocusAudioPlayer owner;

    NetworkListener(FocusAudioPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPlayerDownloadSpeedChange(AacPlayer aacPlayer, int speed)
    {
    }

    @Override
    public void onPlayerDownloadingData(AacPlayer aacPlayer, int downloaded, int total)
    {
        LOG.D("AacPlayer", downloaded + ":" + total);
        // Integer arithmetic truncates: 150 of 600 downloaded gives 150*100/600 = 25, and 1 of 3
        // gives 33.
        owner.callback.onBufferingProgressChanged(owner.currentTask, downloaded * 100 / total);
    }

    @Override
    public void onPlayerStartWaitDownloadData(AacPlayer aacPlayer)
    {
    }

    @Override
    public void onPlayerStopWaitDownloadData(AacPlayer aacPlayer)
    {
    }
}
