/*
 * Single shared entry point that may ask the user before playing, hands each task to one
 * FocusAudioPlayer, and tracks it as currentTask. Player events come back through a
 * CallbackDispatcher, which relays them to the callbacks list that this class fills. Adding any
 * callback also adds the shared notification callback once and registers its receiver. State
 * queries read the numeric state stored on currentTask, in some overloads only when a given source
 * matches it by isSameAudio. A network-change receiver is registered on the first play and kept
 * until unRegisterReceiver is called.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayManager
{
    private static AudioPlayManager instance = new AudioPlayManager();
    private boolean paused;
    public AudioTask currentTask;
    public FocusAudioPlayer player;
    /**
     * Static flag that NetworkChangeReceiver reads and sets, so its switch toast is shown only
     * once while the flag stays true.
     */
    public static boolean mobileNotified = false;

    private NetworkChangeReceiver netReceiver;

    List<PlayStateCallback> callbacks = new ArrayList<PlayStateCallback>();
    private PlayStateCallback callbackDispatcher;
    /**
     * Cleared by PlayConfirmListener when the user confirms, so later play calls on this manager
     * skip the dialog.
     */
    boolean askBeforeMobileData = true;

    private AudioPlayManager()
    {
        this.callbackDispatcher = new CallbackDispatcher(this);
        player = new FocusAudioPlayer(callbackDispatcher);
    }

    public static AudioPlayManager getInstance()
    {
        return instance;
    }

    public void play(AudioTask task, float progress)
    {
        int netType = PluginRely.getNetType();
        // While the prompt is still enabled and the net type is anything other than -1 or 3,
        // playback waits on the dialog; its listener then either starts playback or cancels.
        if (askBeforeMobileData && netType != -1 && netType != 3)
        {
            PluginRely.showDialog("播放提醒", "当前无WIFI，是否使用流量播放？", new PlayConfirmListener(this, task, progress), null);
        }
        else
        {
            startPlayback(task, progress);
        }
        // Runs on every call, even while the dialog is still open; the null check inside turns
        // repeat calls into no-ops.
        registerNetworkChangeReceiver();
    }

    void startPlayback(AudioTask task, float progress)
    {
        int state = player.getPlayerState();
        // Resume path: if the player already holds the same audio by isSameAudio and its state is
        // 3 or 4, start seeks and starts it. Otherwise play reloads the source on the main thread.
        // Example: after a pause at 0.4, play with the same source and 0.4 resumes with no new
        // setDataSource.
        if (player.currentTask != null && isSameAudio(player.currentTask.dataSource, task.dataSource)
                && (state == 3 || state == 4))
        {
            currentTask = task;
            player.start(task, progress);
        }
        else
        {
            currentTask = task;
            player.play(task, null, progress);
        }
    }

    public void registerNetworkChangeReceiver()
    {
        if (netReceiver == null)
        {
            netReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try
            {
                PluginRely.getAppContext().registerReceiver(netReceiver, filter);
            }
            catch (Throwable e)
            {
                // A failed registration leaves the field null, so a later play tries again.
                netReceiver = null;
            }

        }
    }

    public void unRegisterReceiver()
    {
        if (netReceiver != null)
        {
            try
            {
                PluginRely.getAppContext().unregisterReceiver(netReceiver);
            }
            catch (Throwable e)
            {
            }
            finally
            {
                // Cleared even when unregistering threw, so the next registration creates a fresh
                // receiver.
                netReceiver = null;
            }
        }
    }

    public int getPlayState()
    {
        // Returns 0 when there is no task; pause and stop treat 0 as nothing to act on.
        return currentTask != null ? currentTask.state : 0;
    }

    public int getPlayState(String dataSource)
    {
        return currentTask != null && isSameAudio(this.currentTask.dataSource, dataSource) ? currentTask.state : 0;
    }

    public boolean isSameAudio(String oldSrc, String newSrc)
    {
        boolean same = TextUtils.equals(oldSrc, newSrc);
        if (!same)
        {
            if (oldSrc == null || newSrc == null)
            {
                return false;
            }
            Uri o = Uri.parse(oldSrc);
            Uri n = Uri.parse(newSrc);
            return TextUtils.equals(o.getPath(), n.getPath()) && TextUtils.equals(o.getQuery(), n.getQuery());
        }
        return same;
    }

    public boolean isPlaying(String dataSource)
    {
        return currentTask != null && getPlayState(dataSource) == 3;
    }

    public int getDataSourceType()
    {
        return player.getDataSourceType();
    }

    public void pause()
    {
        paused = true;
        // paused is set even when nothing happens; the player is touched only when a task exists
        // and its state is nonzero.
        if (!(currentTask == null || getPlayState() == 0))
        {
            player.pause();
        }
    }

    public void pause(String dataSource)
    {
        paused = true;
        // Acts only when dataSource matches the current task and that task's state is nonzero.
        if (!(currentTask == null || getPlayState(dataSource) == 0))
        {
            player.pause();
        }
    }

    public void stop()
    {
        paused = true;
        if (!(currentTask == null || getPlayState() == 0))
        {
            player.stop();
        }
    }

    public void stop(String dataSource)
    {
        paused = true;
        if (!(currentTask == null || getPlayState(dataSource) == 0))
        {
            player.stop();
        }
    }

    /**
     * Used when the mobile-data dialog is declined. It pauses any current task, then sends cancel
     * for that task directly to each registered callback, not through the dispatcher.
     */
    final void pauseAndCancel()
    {
        if (currentTask != null)
        {
            pause();
        }
        for (PlayStateCallback callback : callbacks)
        {
            callback.cancel(this.currentTask);
        }
    }

    //add
    public void addPlayStateCallback(PlayStateCallback callback)
    {
        if (!callbacks.contains(callback))
        {
            callbacks.add(callback);
        }
        // The shared notification callback is added along with the first callback, and its
        // broadcast receiver is registered at that moment.
        if (!callbacks.contains(MediaNotifier.getMediaCallback()))
        {
            callbacks.add(MediaNotifier.getMediaCallback());
            MediaNotifier.registerReceiver();
        }
    }

    //del
    public void removePlayStateCallback(PlayStateCallback callback)
    {
        callbacks.remove(callback);
    }

    public AudioTask getCurrentPlayTask()
    {
        return currentTask;
    }

    public void clearCurrentPlayTask()
    {
        // Only forgets the task here; the player keeps its own currentTask, and playback is not
        // stopped.
        this.currentTask = null;
    }

}
