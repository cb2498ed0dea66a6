/*
 * Runnable that PlayerControlView posts with its show timeout; when it runs, the controls hide.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

class HideControlsTask implements Runnable {

    final PlayerControlView controlView;

    HideControlsTask(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void run() {
        controlView.hide();
    }
}
