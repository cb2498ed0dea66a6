/*
 * Binds one AudioCardView to the shared AudioPlayManager. setData either reuses the manager's
 * current task, when it plays the same URL, or builds a fresh state-0 AudioTask from the
 * AudioInfo. It then pushes duration, progress and state into the view and installs the seek and
 * click listeners. Player events reach the card through a lazily made ControlPlayCallback, which
 * calls back into onPlayPosition, onBufferingProgress and onPlayStateChanged. clear sets the
 * detached flag and unregisters that callback. A later onAttachedToWindow registers it again and
 * resyncs playTask from the manager before redrawing.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.torbedor.iReader.module.idriver.uiLib.bean.AudioInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.player.AudioPlayManager;
import com.torbedor.plugin.uiLib.audio.player.PlayStateCallback;
import com.torbedor.plugin.uiLib.util.CommonUtil;

public class AudioControlHelper {
    /**
     * Package-visible so PlayClickListener can tell whether the clicked view is this card's
     * controlView.
     */
    AudioCardView             view;

    AudioTask playTask;

    /**
     * Set only by clear, so onAttachedToWindow re-registers and resyncs only after a clear, not on
     * the first attach.
     */
    private boolean           detached;
    private AudioInfo audioInfo;

    private com.torbedor.iReader.module.idriver.Callback playCallback;
    private PlayStateCallback playStateCallback;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private View.OnClickListener clickListener;

    public AudioControlHelper(AudioCardView view) {
        this.seekBarListener = new SeekBarListener(this);
        this.clickListener = new PlayClickListener(this);

        this.view = view;
        this.detached = false;
    }

    public void clear() {
        detached = true;
        // 清除，清理
        AudioPlayManager.getInstance().removePlayStateCallback(getPlayStateCallback());
    }

    public void onAttachedToWindow() {
        if (detached) {
            detached = false;
            AudioPlayManager.getInstance().addPlayStateCallback(getPlayStateCallback());
            if (playTask != null) {
                AudioTask task = AudioPlayManager.getInstance().getCurrentPlayTask();
                if (task != null && AudioPlayManager.getInstance().isSameAudio(playTask.dataSource, task.dataSource)) {
                    playTask.duration = task.duration;
                    playTask.progress = task.progress;
                    playTask.position = task.position;
                    playTask.state = task.state;
                } else {
                    // The manager is on other audio or idle, so the card falls back to the stopped
                    // look but keeps its own duration and progress.
                    playTask.state = 0;
                }
                view.setDuration(playTask.duration, playTask.position);
                // progress is held as a fraction and the view takes a percentage, so 0.42 becomes
                // 42.
                updateProgressAndDuration((int) (playTask.progress * 100), playTask.duration, playTask.position);
                updateControlState(playTask.state);
            }
        }
    }

    public void setData(AudioInfo data) {
        if (view == null || data == null || TextUtils.isEmpty(data.mUrl)) {
            return;
        }

        AudioPlayManager.getInstance().addPlayStateCallback(getPlayStateCallback());

        this.audioInfo = data;

        AudioTask task = AudioPlayManager.getInstance().getCurrentPlayTask();
        // Reusing the manager's own task object means the card shows whatever duration, progress
        // and state the manager has stored in it.
        if (task != null && AudioPlayManager.getInstance().isSameAudio(task.dataSource, audioInfo.mUrl)) {
            playTask = task;
        } else {
            playTask = new AudioTask();
            playTask.dataSource = audioInfo.mUrl;
            playTask.title = audioInfo.mNotificationTitle;
            playTask.message = audioInfo.mNotificationMsg;
            playTask.coverUrl = audioInfo.mNotificationCoverUrl;
            playTask.coverPath = PluginRely.getDownloadFullIconPathHashCode(audioInfo.mNotificationCoverUrl);
            playTask.url = audioInfo.mNotificationJumpUrl;
            playTask.duration = CommonUtil.str2Int(data.mTotalTime);
            playTask.progress = 0;
            playTask.position = 0;
            playTask.state = 0;
            // When mExt is null the type becomes -1.
            playTask.type = data.mExt != null ? data.mExt.getInt("type", -1) : -1;
        }

        view.setDuration(playTask.duration, playTask.position);
        updateProgressAndDuration((int) (playTask.progress * 100), playTask.duration, playTask.position);
        updateControlState(playTask.state);
        view.setOnSeekBarChangeListener(seekBarListener);
        view.setOnStatusClickListener(clickListener);
    }

    public void setPlayCallback(com.torbedor.iReader.module.idriver.Callback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * One instance is created and reused, so removePlayStateCallback in clear gets the same object
     * that setData and onAttachedToWindow added.
     */
    private PlayStateCallback getPlayStateCallback() {
        if (playStateCallback == null) {
            playStateCallback = new ControlPlayCallback(this);
        }
        return playStateCallback;
    }

    private void updateControlState(int playState) {
        view.controlView.bindPlayState(playState);
    }

    private void updateProgressAndDuration(int progress, int duration, int position) {
        view.updateProgress(false, progress);

        // Only styles 1 and 2 get the duration and position text refreshed; other styles get only
        // the progress bar.
        if (view.getCurStyle() == 2 || view.getCurStyle() == 1) {
            view.setDuration(duration, position);
        }
    }

    private void updateBufferProgress(int buffer) {
        view.updateProgress(true, buffer);
    }

    void onPlayPosition(int progress, int totalTime, int curTime) {
        updateProgressAndDuration(progress, totalTime, curTime);
    }

    void onBufferingProgress(int progress) {
        updateBufferProgress(progress);
    }

    /**
     * State 2, which ControlPlayCallback sends on prepare, refreshes the duration from the task.
     * State 3 notifies the outside callback with a null argument. Every state is then passed to
     * the control view.
     */
    void onPlayStateChanged(AudioTask task, int playState) {
        switch (playState) {
        case 2:
            view.setDuration(task.duration, task.position);
            break;

        case 3:
            if (playCallback != null) {
                playCallback.onReply(null);
            }
            break;
        }
        updateControlState(playState);
    }

    /**
     * 点击播放按钮
     * @param seekTo
     * @param progress
     */
    void togglePlay(boolean seekTo, float progress) {
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.mUrl)) {
            return;
        }

        // A plain tap on audio that is playing pauses it. A seek, or a tap when this URL is not
        // playing, calls play with playTask at the given fraction.
        if (!seekTo && AudioPlayManager.getInstance().isPlaying(audioInfo.mUrl)) {
            AudioPlayManager.getInstance().pause(audioInfo.mUrl);
        } else {
            AudioPlayManager.getInstance().play(playTask, progress);
        }
    }

    /**
     * Matches tasks by data source, not by object. It expects playTask to have been set by setData
     * before any events arrive.
     */
    boolean isCurrentTask(AudioTask task) {
        return task != null && AudioPlayManager.getInstance().isSameAudio(playTask.dataSource, task.dataSource);
    }
}
