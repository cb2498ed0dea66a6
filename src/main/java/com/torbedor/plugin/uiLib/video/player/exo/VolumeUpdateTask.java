/*
 * Runnable that reads the stream volume through DeviceUtils and gives the control panel that
 * volume as a fraction of the maximum.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.util.Log;

import com.torbedor.plugin.uiLib.video.player.DeviceUtils;

class VolumeUpdateTask implements Runnable {
    final PlayerControlView controlPanel;

    VolumeUpdateTask(PlayerControlView controlPanel) {
        this.controlPanel = controlPanel;
    }

    public void run() {
        int currentVolume = DeviceUtils.getStreamVolume(controlPanel.audioManager);
        // 1.0f forces float division: volume 7 of a maximum of 15 gives about 0.467 instead of 0.
        float currentVolumePercent = 1.0f * currentVolume / DeviceUtils.getStreamMaxVolume(controlPanel.audioManager);
        controlPanel.setVoiceProgress(currentVolumePercent);
        Log.e("Dpl", "currentVolume " + currentVolume);
    }
}
