/*
 * Runs after AudioCardView posts it: it locks the duration label's minimum width to the
 * placeholder's current width, then writes the real time text.
 */
package com.torbedor.plugin.uiLib.audio.ui;

class DurationUpdateTask implements Runnable {

    final AudioCardView view;
    final int duration;
    final int position;


    DurationUpdateTask(AudioCardView view, int duration, int position) {
        this.view = view;
        this.duration = duration;
        this.position = position;
    }

    @Override
    public void run() {
        view.durationView.setMinWidth(view.durationView.getWidth());
        view.updateDurationText(duration, position);
    }
}
