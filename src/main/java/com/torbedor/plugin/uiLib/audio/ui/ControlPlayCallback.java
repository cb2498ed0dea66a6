/*
 * Relays player events to its AudioControlHelper and drops any event whose task data source
 * differs from the helper's card. Errors and cancel become state 0, prepare becomes state 2, and
 * completion becomes a final 100 percent position update.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.player.PlayStateCallback;

class ControlPlayCallback implements PlayStateCallback {

    final AudioControlHelper owner;

    ControlPlayCallback(AudioControlHelper holder) {
        this.owner = holder;
    }

    @Override
    public void onMediaError(AudioTask task) {
        if (owner.isCurrentTask(task)) {
            owner.onPlayStateChanged(task, 0);
            // A network error shows a fixed string resource. Any other error shows its own message
            // only when that message is non-empty, and a null error shows no toast.
            if (task.error instanceof NetworkErrorException) {
                PluginRely.showToast(R.string.audio_error_net);
            } else if (task.error != null && !TextUtils.isEmpty(task.error.getMessage())) {
                PluginRely.showToast(task.error.getMessage());
            }
        }
    }

    @Override
    public void onBufferingProgressChanged(AudioTask task, int progress) {
        if (owner.isCurrentTask(task)) {
            owner.onBufferingProgress(progress);
        }
    }

    @Override
    public void onPlayerStateChanged(AudioTask task, int playState) {
        if (owner.isCurrentTask(task)) {
            owner.onPlayStateChanged(task, playState);
        }
    }

    @Override
    public void onPrepared(AudioTask task) {
        if (owner.isCurrentTask(task)) {
            owner.onPlayStateChanged(task, 2);
        }
    }

    @Override
    public void onPlayPositionChanged(final AudioTask task, final int progress, final int pos, final int total) {
        if (owner.isCurrentTask(task)) {
            owner.onPlayPosition(progress, total, pos);
        }
    }

    @Override
    public void onCompletion(AudioTask task) {
        if (owner.isCurrentTask(task)) {
            // Reports the duration as both total and current time, so the text and the bar land
            // exactly at the end.
            owner.onPlayPosition(100, task.duration, task.duration);
        }
    }

    @Override
    public void cancel(AudioTask task) {
        if (owner.isCurrentTask(task)) {
            owner.onPlayStateChanged(task, 0);
        }
    }
}
