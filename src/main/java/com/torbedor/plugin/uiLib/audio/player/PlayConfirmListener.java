/*
 * Receives the mobile-data dialog's answer for one pending play request, holding its task and
 * progress until the user chooses.
 */
package com.torbedor.plugin.uiLib.audio.player;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

class PlayConfirmListener implements IDefaultFooterListener
{
    final AudioPlayManager manager;
    final AudioTask task;
    final float progress;

    PlayConfirmListener(AudioPlayManager manager, AudioTask task, float progress)
    {
        this.manager = manager;
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void onEvent(int type, Object arg2)
    {
        // 11: user agreed to play over mobile data
        if (type == 11)
        {
            // Turning off the prompt makes every later play on this manager skip the dialog.
            manager.askBeforeMobileData = false;
            manager.startPlayback(task, progress);
        }
        else
        {
            // The task becomes current first, so pauseAndCancel reports cancel for it.
            manager.currentTask = task;
            manager.pauseAndCancel();
        }
    }
}
