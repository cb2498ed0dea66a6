/*
 * Turns the end of a seek-bar drag into a seek. The bar value is scaled by 0.01, so 42 becomes
 * 0.42, and togglePlay is called with seek set, which plays from that point even when the audio is
 * already playing.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AudioControlHelper owner;

    SeekBarListener(AudioControlHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        float progress = seekBar.getProgress() * 0.01f;
        owner.togglePlay(true, progress);
    }
}
