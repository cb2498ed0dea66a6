/*
 * Handles taps on the card. Quick repeat taps and null views are ignored, and only a tap on the
 * control view toggles play from the task's saved progress.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;

class PlayClickListener implements View.OnClickListener {

    final AudioControlHelper owner;

    PlayClickListener(AudioControlHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick() || v == null) {
            return;
        } else {
            if (v == owner.view.controlView) {
                owner.togglePlay(false, owner.playTask.progress);
            }
        }
    }
}
