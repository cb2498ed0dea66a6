/*
 * Wraps one AacPlayer with audio focus, a Wi-Fi lock and a numeric play state kept on currentTask.
 * Listener objects built on this class receive the AAC player's events. They write duration,
 * position and state back through its package fields and report to the single PlayStateCallback
 * given at construction. Loading a new source runs on the main thread through PlayTaskRunnable,
 * while start, pause and stop act on the AAC player directly. Every state change goes through
 * updateState, which stores it on the task and reports it.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.torbedor.aac.player.AacPlayer;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.voice.media.AudioFocusManager;
import com.torbedor.iReader.voice.media.IFocusPlayer;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;

public class FocusAudioPlayer implements IFocusPlayer
{
    AacPlayer player;
    AudioTask currentTask;
    PlayStateCallback callback;
    private WifiManager.WifiLock wifiLock;

    public AacPlayer getMediaPlayer()
    {
        return this.player;
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * they are registered below.
     */
    private AacPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    private AacPlayer.OnErrorListener errorListener = new ErrorListener(this);

    private AacPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    private AacPlayer.NetworkListener networkListener = new NetworkListener(this);

    private AacPlayer.OnProgressListener progressListener = new ProgressListener(this);

    private AudioFocusManager focusManager;

    private Handler handler;

    public FocusAudioPlayer(PlayStateCallback callback)
    {
        this.callback = callback;
        player = new AacPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setNetWorkListener(networkListener);
        player.setOnCompletionListener(completionListener);
        player.setOnProgressListener(progressListener);
        player.setOnErrorListener(errorListener);
        focusManager = new AudioFocusManager(this);
        // Handler on the main looper: play posts its work here, so sources load on the main thread
        // in the order they were requested.
        handler = new Handler(Looper.getMainLooper());

    }

    public void play(AudioTask task, String dataSource, float progress)
    {
        // Returns at once; the previous source is stopped and replaced only when the runnable
        // runs.
        handler.post(new PlayTaskRunnable(this, task, progress, dataSource));
    }

    /**
     * Resumes an already loaded source. It reports state 1, restarts from 0 when progress is 1 or
     * more, swaps in the task, seeks and starts. State 3 is then reported without waiting for
     * prepare.
     */
    public void start(AudioTask task, float progress)
    {
        if (currentTask.dataSource != null)
        {
            updateState(1);
        }
        // Example: progress 1.0 becomes 0, and listeners get percent 0 and second 0, with the
        // duration of the task held before the swap.
        if (progress >= 1)
        {
            progress = 0;
            callback.onPlayPositionChanged(currentTask, 0, 0, currentTask.duration);
        }
        currentTask = task;
        currentTask.progress = progress;
        player.seekTo(progress);
        player.start();
        focusManager.requestFocus();
        updateState(3);
    }

    /**
     * Starts the loaded source and requests focus. The state reported depends on whether the
     * player is already prepared; if it is not, PreparedListener reports 3 later.
     */
    public void start()
    {
        player.start();
        focusManager.requestFocus();
        // prepare state 2: ready, so playback starts right away
        if (player.getPrepareSate() == 2)
        {
            updateState(3);
        }
        else
        {
            updateState(1);
        }
    }

    public void pause()
    {
        player.pause();
        updateState(4);
        // If the AAC player's own state is not 3 after pausing, the player is also stopped, which
        // reports 0 right after 4.
        if (player.getPlayState() != 3)
        {
            stop();
        }
    }

    public void stop()
    {
        player.stop();
        updateState(0);
    }

    public int getPlayerState()
    {
        return currentTask != null ? currentTask.state : 0;
    }

    public int getDataSourceType()
    {
        return player.getDataSourceType();
    }

    final void updateState(int state)
    {
        // currentTask may be null; the callback still receives the state, paired with a null task.
        if (currentTask != null)
        {
            currentTask.state = state;
        }
        if (callback != null)
        {
            callback.onPlayerStateChanged(currentTask, state);
        }
        // hold the wifi lock while playing (3), release it once stopped (0)
        switch (state)
        {
            case 3:
                aquirePlayerWifiLocker(PluginRely.getAppContext());
                break;

            case 0:
                releasePlayerWifiLocker();
                break;

            default:
                break;
        }
    }

    /**
     * Synchronized together with release. The lock is created once and reused, and acquire is
     * skipped while it is held, so repeated reports of state 3 take it only once.
     */
    public synchronized void aquirePlayerWifiLocker(Context context)
    {

        if (wifiLock == null)
        {
            wifiLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "zyTrPlayWifiLock");
        }
        if (wifiLock != null && !wifiLock.isHeld())
        {
            wifiLock.acquire();
        }

    }

    public synchronized void releasePlayerWifiLocker()
    {
        if (wifiLock != null && wifiLock.isHeld())
        {
            wifiLock.release();
            // Dropped after release so the next acquire creates a new lock; a lock that is not
            // held is kept.
            wifiLock = null;
        }
    }

    @Override
    public boolean isPlaying()
    {
        // Answers from the stored task state, not from the AAC player.
        return getPlayerState() == 3;
    }
}
