/*
 * Listens to AudioPlayManager on behalf of AudioPlayListHelper; every event except completion is
 * ignored.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.player.AudioPlayManager;
import com.torbedor.plugin.uiLib.audio.player.PlayStateCallback;

class PlayListPlaybackCallback implements PlayStateCallback {

    final AudioPlayListHelper playList;

    PlayListPlaybackCallback(AudioPlayListHelper playList) {
        this.playList = playList;
    }

    @Override
    public void onMediaError(AudioTask mTask) {
        
    }

    @Override
    public void onBufferingProgressChanged(AudioTask mTask, int progress) {
        
    }

    @Override
    public void onPlayerStateChanged(AudioTask mTask, int state) {
        
    }

    @Override
    public void onPrepared(AudioTask mTask) {
        
    }

    @Override
    public void onPlayPositionChanged(AudioTask mTask, int percent, int currentSecond, int durationSecond) {
        
    }

    @Override
    public void onCompletion(AudioTask mTask) {
        // When the finished task belongs to the list, the next one, or the first after the last,
        // starts from 0, so the list loops without end. containsTask passes only for a non-empty
        // list, so readyTask is never null here. Tasks from elsewhere are ignored.
        LOG.e("AudioPlayListHelper, onCompletion, " + mTask.dataSource);
        if (playList.containsTask(mTask)) {
            AudioTask readyTask = playList.getNextTask(mTask);
            AudioPlayManager.getInstance().play(readyTask, 0);
        }
    }

    @Override
    public void cancel(AudioTask mTask) {
    }

}
