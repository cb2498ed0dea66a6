package com.torbedor.plugin.uiLib;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.player.AudioPlayManager;
import com.torbedor.plugin.uiLib.audio.player.MediaNotifier;
import com.torbedor.plugin.uiLib.audio.ui.AudioCardView;

public class UiLibActions {

    /**
     * This only acts when the id matches the current task's type. It stops playback and
     * clears the notifier before dropping the current task.
     */
    public static void quitAudioCur(Object object) {
        if (object != null && object instanceof Integer) {
            int id = (Integer) object;
            AudioTask task = AudioPlayManager.getInstance().getCurrentPlayTask();
            if (task != null && task.type == id) {
                AudioPlayManager.getInstance().stop();
                MediaNotifier.clear();
                AudioPlayManager.getInstance().clearCurrentPlayTask();
            }
        }
    }

    /**
     * Objects that are not an AudioCardView are ignored without error.
     */
    public static void setListenAudioPlay(Object object, Callback callback) {
        if (object != null && object instanceof AudioCardView) {
            ((AudioCardView) object).setPlayCallback(callback);
        }
    }
}
