/*
 * Handles two broadcast actions, each matched as the host app's package name followed by a fixed
 * suffix. The play action toggles the manager's current task, and is ignored when there is none.
 * The exit action calls MediaNotifier.clear and then stops the manager.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

final class MediaActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((PluginRely.getAppContext().getPackageName() + "com.torbedor.iReader.subscribe.media.play").equals(action)) {
            AudioTask task = AudioPlayManager.getInstance().getCurrentPlayTask();
            if (task == null) {
                return;
            }
            // State 3 is the code that PlayControlView shows with the stop icon and a spinning
            // cover, so it pauses; any other state resumes from the task's saved progress
            // fraction.
            if (3 == task.state) {
                AudioPlayManager.getInstance().pause();
            } else {
                AudioPlayManager.getInstance().play(task, task.progress);
            }

        } else if ((PluginRely.getAppContext().getPackageName() + "com.torbedor.iReader.subscribe.media.exit").equals(action)) {
            MediaNotifier.clear();
            AudioPlayManager.getInstance().stop();
        }
    }
}
