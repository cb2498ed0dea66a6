/*
 * Runnable that, when run, calls updateProgress() on the control panel it holds.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

class ControlUpdateTask implements Runnable {
    final PlayerControlView controlPanel;

    ControlUpdateTask(PlayerControlView controlPanel) {
        this.controlPanel = controlPanel;
    }

    public void run() {
        controlPanel.updateProgress();
    }
}
