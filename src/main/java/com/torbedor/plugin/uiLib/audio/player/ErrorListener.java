/*
 * Turns an AAC player error into an exception stored on the player's current task, then reports
 * that task through onMediaError. The state is set to 0 first, so listeners see a stopped task.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.accounts.NetworkErrorException;

import com.torbedor.aac.player.AacError;
import com.torbedor.aac.player.AacPlayer;
import com.torbedor.iReader.voice.exception.DrmException;
import com.torbedor.iReader.voice.exception.MediaException;

class ErrorListener implements AacPlayer.OnErrorListener
{
    final FocusAudioPlayer owner;

    ErrorListener(FocusAudioPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onError(AacPlayer player, AacError error)
    {
        owner.currentTask.state = 0;
        Exception e;
        // Each error type maps to a user-facing message. Connect and interruption failures become
        // NetworkErrorException without the AacError attached, and DRM_INVALID becomes
        // DrmException. Every other case, including unlisted types, becomes MediaException
        // wrapping the original error.
        switch (error.mErrorType)
        {
            case FILE_NOT_FOUND:
                e = new MediaException("服务器上没有找到此文件", error);
                break;
            case DATA_BAD:
                e = new MediaException("音频文件已损坏", error);
                break;
            case READ_AT_CANCEL:
                e = new MediaException("网络不佳，请稍后重试", error);
                break;
            case NET_CONNECT_FAIL:
                e = new NetworkErrorException("服务器连接失败，请稍后重试");
                break;
            case NET_INTERRUPTION:
                e = new NetworkErrorException("网络不佳，请稍后重试");
                break;
            case HTTP_CODE_ERROR:
                e = new MediaException("服务器连接失败，请稍后重试", error);
                break;
            case DRM_INVALID:
                e = new DrmException("token内容有问题", error);
                break;
            case PLAYER_INIT_FAIL:
                e = new MediaException("初始化播放器失败", error);
                break;
            default:
                e = new MediaException("未知错误", error);
                break;
        }
        // The exception is kept on the task, so callbacks read task.error rather than receiving it
        // as an argument.
        owner.currentTask.error = e;
        owner.callback.onMediaError(owner.currentTask);
    }
}
