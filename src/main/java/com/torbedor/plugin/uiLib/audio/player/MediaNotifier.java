/*
 * Sends the current audio task's details to the host app's notification service and audio entry,
 * and listens for broadcasts from that notification. show and update build the same Bundle and
 * differ only in the service action. Both fall back to the manager's current task when given null,
 * and do nothing if there is none. One NotificationCallback is created lazily and shared, and each
 * registerReceiver call replaces the receiver.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

public class MediaNotifier {
    private static PlayStateCallback mediaCallback;

    private static BroadcastReceiver notifyReceiver;

    public static void show(AudioTask task) {
        if (task == null) {
            task = AudioPlayManager.getInstance().getCurrentPlayTask();
        }
        if (task != null) {
            // Key names must match what the host service reads; status carries the raw numeric
            // state.
            Bundle data = new Bundle();
            data.putString("title", task.title);
            data.putString("message", task.message);
            data.putString("coverpath", task.coverPath);
            data.putString("coverurl", task.coverUrl);
            data.putInt("status", task.state);
            data.putString("url", task.url);
            PluginRely.startService(1, null, data,
                    "com.torbedor.ireader.subscribe.shownotification");


            // The play entry is marked as playing only for state 3.
            PluginRely.updateAudioPlayEntry(task.state == 3, data);
        }
    }

    public static void update(AudioTask task) {
        if (task == null) {
            task = AudioPlayManager.getInstance().getCurrentPlayTask();
        }
        if (task != null) {
            Bundle data = new Bundle();
            data.putString("title", task.title);
            data.putString("message", task.message);
            data.putString("coverpath", task.coverPath);
            data.putString("coverurl", task.coverUrl);
            data.putInt("status", task.state);
            data.putString("url", task.url);
            PluginRely.startService(1, null, data, "com.torbedor.ireader.subscribe.updatenotification");

            PluginRely.updateAudioPlayEntry(task.state == 3, data);
        }
    }

    public static void clear() {
        // No bundle is sent; the clear request carries only the action.
        PluginRely.startService(1, null, null, "com.torbedor.ireader.subscribe.clearnotification");
    }

    /**
     * Created once and then reused, so AudioPlayManager's contains check finds the same instance
     * each time.
     */
    public static PlayStateCallback getMediaCallback() {
        if (mediaCallback == null) {
            mediaCallback = new NotificationCallback();
        }
        return mediaCallback;
    }


    public static void registerReceiver() {
        // Unregistering first keeps at most one receiver registered when this is called
        // repeatedly.
        unregisterReceiver();
        notifyReceiver = new MediaActionReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action name is the package name with the suffix appended directly.
        filter.addAction(PluginRely.getAppContext().getPackageName() + "com.torbedor.iReader.subscribe.media.play");
        filter.addAction(PluginRely.getAppContext().getPackageName() + "com.torbedor.iReader.subscribe.media.exit");
        try {
            // Failures are ignored; notifyReceiver stays set, and a later unregister ignores its
            // own failure.
            PluginRely.getAppContext().registerReceiver(notifyReceiver, filter);
        } catch (Exception e) {

        }
    }

    public static void unregisterReceiver() {
        try {
            if (notifyReceiver != null)
                PluginRely.getAppContext().unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
        } finally {
            // Cleared in finally, so a failed unregister still resets the field.
            notifyReceiver = null;
        }

    }

}
