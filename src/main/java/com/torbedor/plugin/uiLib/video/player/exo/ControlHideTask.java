/*
 * Runnable that, when run, calls hide() on the control panel it was built with.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

class ControlHideTask implements Runnable {
    final PlayerControlView controlPanel;

    ControlHideTask(PlayerControlView controlPanel) {
        this.controlPanel = controlPanel;
    }

    public void run() {
        controlPanel.hide();
    }
}
