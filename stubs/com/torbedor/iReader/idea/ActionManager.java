// Stand-in for the host app's broadcast helper (the host is not part of this project).
package com.torbedor.iReader.idea;

import android.content.Intent;

import com.torbedor.iReader.plugin.PluginRely;

public class ActionManager {

    public static void sendBroadcast(Intent intent) {
        PluginRely.getAppContext().sendBroadcast(intent);
    }
}
