/*
 * Runnable that PlayerControlView posts to itself, so updateProgress runs again after the computed
 * delay.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

class ProgressUpdateTask implements Runnable {
    final PlayerControlView controlView;

    ProgressUpdateTask(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void run() {
        controlView.updateProgress();
    }
}
