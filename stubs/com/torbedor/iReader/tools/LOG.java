// Stand-in for the host app's logger (the host is not part of this project).
package com.torbedor.iReader.tools;

import android.util.Log;

public class LOG {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e("LOG", msg);
    }
}
