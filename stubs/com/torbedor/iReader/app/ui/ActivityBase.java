// Stand-in for the host app's base Activity (the host is not part of this project).
package com.torbedor.iReader.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** The host's screens: each has a main-thread handler, and the latest created or resumed is current. */
public class ActivityBase extends Activity {

    private static WeakReference<ActivityBase> current = new WeakReference<>(null);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityBase getCurrent() {
        return current.get();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = new WeakReference<>(this);
    }
}
