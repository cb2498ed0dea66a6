/*
 * Runnable that ends scrubbing on the held time bar, passing false to stopScrubbing.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

class ScrubEndTask implements Runnable {
    final DefaultTimeBar timeBar;

    ScrubEndTask(DefaultTimeBar timeBar) {
        this.timeBar = timeBar;
    }

    public void run() {
        this.timeBar.stopScrubbing(false);
    }
}
