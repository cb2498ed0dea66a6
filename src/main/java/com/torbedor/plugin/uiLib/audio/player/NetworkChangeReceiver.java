/*
 * Shows a toast once when a connectivity broadcast arrives while streamed audio is active and the
 * net type is anything other than -1 or 3. The shared flag on AudioPlayManager stops repeats.
 */
package com.torbedor.plugin.uiLib.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.plugin.PluginRely;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

        try
        {
            //type有变化-2g/3g/4g/wifi,通知toast
            if (!AudioPlayManager.mobileNotified && isMobileNetwork() && isStreamPlaying())
            {
                AudioPlayManager.mobileNotified = true;
                PluginRely.showToast("已切换为移动网络播放");
            }
        }
        catch (Exception ex)
        {
            // Exceptions are only printed, so a failing check never escapes onReceive.
            ex.printStackTrace();
        }


    }

    private boolean isMobileNetwork()
    {
        int netType = PluginRely.getNetType();
        return netType != -1 && netType != 3;
    }

    private boolean isStreamPlaying()
    {
        int state = AudioPlayManager.getInstance().getPlayState();
        // Counts only when the source type is 1 and the state is neither 0 nor 4, so a paused or
        // stopped task gives no toast.
        return AudioPlayManager.getInstance().getDataSourceType() == 1 && state != 0 && state != 4;
    }
}
