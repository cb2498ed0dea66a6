/*
 * Holds one process-wide playlist of AudioTask entries and drives AudioPlayManager with it.
 * setData parses a JSON playlist into tasks. play either resumes the current task when it belongs
 * to the list, or registers a PlayListPlaybackCallback and starts the first task. That callback
 * uses containsTask and getNextTask to move on after each completion, wrapping to the start. quit
 * stops playback only when the list owns the current task, and then always discards the list and
 * its id.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.uiLib.IAudioPlayList;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.player.AudioPlayManager;
import com.torbedor.plugin.uiLib.audio.player.MediaNotifier;
import com.torbedor.plugin.uiLib.audio.player.PlayStateCallback;
import com.torbedor.plugin.uiLib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioPlayListHelper implements IAudioPlayList {

    /**
     * Holder idiom: the instance is built on the first getInstance call, when the JVM initializes
     * this nested class.
     */
    private static class InstanceHolder {
        private static AudioPlayListHelper INSTANCE = new AudioPlayListHelper();
    }

    private String playListId;
    private List<AudioTask> playTasks;
    private PlayStateCallback playStateCallback;

    public static AudioPlayListHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AudioPlayListHelper() {
    }

    /**
     * Builds one callback lazily and reuses it, so quit removes the same object that play
     * registered.
     */
    private PlayStateCallback getPlayStateCallback() {
        if (playStateCallback == null) {
            playStateCallback = new PlayListPlaybackCallback(this);
        }
        return playStateCallback;
    }
    
    @Override
    public int setData(String playListId, String data) {
        // Only the id "reading" is parsed; any other id, or an empty id or data, returns -1. The
        // id is stored and the old list is dropped even when the call fails.
        this.playListId = playListId;
        playTasks = null; // 删除原播单
        int result = -1; // 执行失败
        if (StringUtil.isEmptyNull(playListId) || StringUtil.isEmptyNull(data)) {
        } else if (playListId.equals("reading")) {
            this.playListId = playListId;
            int playIndex = 0;
            String mDataSource;
            try {
                JSONObject dataObj = new JSONObject(data);
                // Only the first musicList entry is read. Each of its music items with a non-empty
                // resource becomes a task with a fixed title and message and zeroed progress. For
                // example, three items with one empty resource give two tasks and return 0, while
                // all-empty items leave playTasks null and return -1.
                JSONArray musicListArray = dataObj.optJSONArray("musicList");
                if (musicListArray != null && musicListArray.length() > 0) {
                    JSONObject musicListObj = musicListArray.optJSONObject(playIndex);
                    JSONArray musicArray = musicListObj.optJSONArray("music");
                    if (musicArray != null) {
                        int size = musicArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject musicObj = musicArray.optJSONObject(i);
                            mDataSource = musicObj.optString("resource");
                            if (StringUtil.isEmptyNull(mDataSource)) {
                                continue;
                            }
                            AudioTask mPlayTask = new AudioTask();
                            mPlayTask.dataSource = mDataSource;
                            mPlayTask.title = "示例精选";
                            mPlayTask.message = "阅读背景音乐";
                            mPlayTask.duration = -1;
                            mPlayTask.progress = 0;
                            mPlayTask.position = 0;
                            mPlayTask.state = 0;
                            if (playTasks == null) {
                                playTasks = new ArrayList<AudioTask>();
                            }
                            LOG.e("AudioPlayListHelper, setData, " + i + ", " + mDataSource);
                            playTasks.add(mPlayTask);
                            result = 0;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int setData(String playListId, Bundle data) {
        // Bundle input always returns -1 and leaves the list and id untouched.
        return -1; // 执行失败
    }

    @Override
    public boolean isPlaying(String playListId) {
        boolean isPlaying = false;
        // True only when the id matches the stored one, the manager's current task is playing, and
        // that task is in this list.
        if (playListId != null && playListId.equals(this.playListId)) {
            AudioTask mPlayTask = AudioPlayManager.getInstance().getCurrentPlayTask();
            if (mPlayTask != null && AudioPlayManager.getInstance().isPlaying(mPlayTask.dataSource)) {
                isPlaying = containsTask(mPlayTask);
            }
        }
        LOG.e("AudioPlayListHelper, isPlaying=" + isPlaying);
        return isPlaying;
    }

    @Override
    public boolean play() {
        boolean result = true;
        // 获取当前播放的音频对象
        AudioTask mPlayTask = AudioPlayManager.getInstance().getCurrentPlayTask();
        // A current task from this list resumes from its saved progress, or is left alone if it is
        // already playing; both paths return true.
        if (containsTask(mPlayTask)) {
            if (AudioPlayManager.getInstance().isPlaying(mPlayTask.dataSource)) {
                // 正在播放
                LOG.e("AudioPlayListHelper, play,1, " + mPlayTask.dataSource);
            } else {
                // 未在播放，从当前进度继续播放
                LOG.e("AudioPlayListHelper, play,2, " + mPlayTask.dataSource);
                AudioPlayManager.getInstance().play(mPlayTask, mPlayTask.progress);
            }
        } else {
            // 当前音频不在播单中，从播单中获取一首音频播放（有可能为空，无法播放）
            mPlayTask = getNextTask(null);
            if (mPlayTask != null) {
                LOG.e("AudioPlayListHelper, play,3, " + mPlayTask.dataSource);
                AudioPlayManager.getInstance().addPlayStateCallback(getPlayStateCallback()); // 绑定播单使用的播放回调
                AudioPlayManager.getInstance().play(mPlayTask, 0);
            } else {
                LOG.e("AudioPlayListHelper, play,4, ");
                result = false;
            }
        }
        return result;
    }

    @Override
    public void pause() {
        LOG.e("AudioPlayListHelper, pause");
        // Pauses whatever the manager is playing, even audio that is not from this list.
        AudioPlayManager.getInstance().pause();
    }

    @Override
    public void quit() {
        LOG.e("AudioPlayListHelper, quit");
        // 获取当前播放的音频对象
        AudioTask mPlayTask = AudioPlayManager.getInstance().getCurrentPlayTask();
        // This check has to run before playTasks is cleared, because containsTask needs the list.
        // Playback owned by something else keeps running.
        if (containsTask(mPlayTask)) {
            // 停止播放
            AudioPlayManager.getInstance().stop();
            AudioPlayManager.getInstance().removePlayStateCallback(getPlayStateCallback()); // 移除播单使用的播放回调
            MediaNotifier.clear(); // 清空通知栏中的音频信息
            AudioPlayManager.getInstance().clearCurrentPlayTask(); // 清除当前播放音频
        }
        // Always drops the list and sets the id to empty, so isPlaying returns false until setData
        // is called again.
        playTasks = null;
        playListId = "";
    }

    /**
     * Matches by AudioPlayManager.isSameAudio on dataSource rather than by object identity; a null
     * list or task gives false.
     */
    final boolean containsTask(AudioTask mTask) {
        if (playTasks == null || mTask == null) {
            return false;
        }
        int size = playTasks.size();
        for (int i = 0; i < size; i++) {
            if (AudioPlayManager.getInstance().isSameAudio(playTasks.get(i).dataSource, mTask.dataSource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the task by exact dataSource equality and returns the entry after it, wrapping at the
     * end. With [A, B, C] and current C, i+1 equals size, so nextIndex is 0 and A is returned. An
     * unknown or null task gets the first entry, and an empty or null list gives null.
     */
    final AudioTask getNextTask(AudioTask mPlayTask) {
        AudioTask readyTask = null;
        if (playTasks != null) {
            if (mPlayTask != null) {
                int size = playTasks.size();
                // 如果是播单中的音频，就拿下一首音频，不是就拿第一首
                for (int i = 0; i < size; i++) {
                    if (mPlayTask.dataSource != null && mPlayTask.dataSource.equals(playTasks.get(i).dataSource)) {
                        int nextIndex = ((i + 1) == size) ? 0 : (i + 1); // 下一首或第一首
                        readyTask = playTasks.get(nextIndex);
                        break;
                    }
                }
            }
            if (readyTask == null && playTasks.size() > 0) {
                readyTask = playTasks.get(0);
            }
        }
        LOG.e("getNextPlayerTask, " + ((readyTask == null) ? "null" : readyTask.dataSource));
        return readyTask;
    }

}
