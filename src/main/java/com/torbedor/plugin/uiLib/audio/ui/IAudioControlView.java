/*
 * Lets a control view redraw itself for an integer play state code.
 */
package com.torbedor.plugin.uiLib.audio.ui;

public interface IAudioControlView {

    public void bindPlayState(int state);
}
