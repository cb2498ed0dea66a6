// Stand-in for the host app's plug-in services (the host is not part of this project). It does the
// host's work with Android's own classes; sign-in is a plain stand-in that no call here passes.
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.cache.glide.request.target.ZyImageTargetView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginRely {

    /** The app's server; the setting uilib.server points it at this machine. */
    public static String URL_BASE_PHP = System.getProperty("uilib.server", "http://127.0.0.1:8080");

    /** The host's API version, as the host app reports it. */
    private static final int API_VERSION = 78000;
    /** The host's answer events: 0 a failed request, 5 a body; 11 a dialog's confirm, 12 its cancel. */
    private static final int EVENT_FAIL = 0;
    private static final int EVENT_RESULT = 5;
    private static final int EVENT_CONFIRM = 11;
    private static final int EVENT_CANCEL = 12;
    private static final long QUICK_CLICK_MS = 500;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newFixedThreadPool(2);
    private static long lastClickTime;
    private static Context clickApp;
    private static String userName = "";
    private static ProgressDialog progressDialog;

    public interface IPluginHttpListener {
        <T> void onHttpEvent(int what, Object result, Object... args);
    }

    public interface IPluginOnDialogEventListener {
        void onCancel(Object bundle);
    }

    /** The host's handle on a running request; this stand-in's requests hand out none. */
    public static class HttpChannelContainer {
        public void cancel() {
        }
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    public static Activity getCurrActivity() {
        return ActivityBase.getCurrent();
    }

    public static int getAPIVersion() {
        return API_VERSION;
    }

    public static String getChannelId() {
        return "0";
    }

    /** -1 without a connection, 3 on wifi, 1 on mobile data. */
    public static int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 3 : 1;
    }

    public static boolean isNetInvalid() {
        return getNetType() == -1;
    }

    public static int getColor(int resId) {
        return getAppContext().getResources().getColor(resId);
    }

    public static int getDimen(int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    public static int getDisplayWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static Typeface getTypefaceNumber() {
        return Typeface.MONOSPACE;
    }

    public static boolean isInMultiWindowMode() {
        Activity activity = getCurrActivity();
        return activity != null && activity.isInMultiWindowMode();
    }

    /** The host pauses its page gestures while a control is dragged. */
    public static void enableGesture(boolean enable) {
        Log.d("PluginRely", "enableGesture " + enable);
    }

    public static boolean inQuickClick() {
        return inQuickClick(QUICK_CLICK_MS);
    }

    /**
     * True when the last click was less than intervalMs ago; a dropped click doesn't restart the
     * window, and a new application (a new process) starts a new one.
     */
    public static boolean inQuickClick(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        if (clickApp != getAppContext()) {
            clickApp = getAppContext();
        } else if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showToast(int resId) {
        showToast(getAppContext().getString(resId));
    }

    public static void showToast(final String text) {
        runOnMain(new Runnable() {
            public void run() {
                Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The host's confirm dialog: its confirm sends event 11, cancel event 12. */
    public static void showDialog(String title, String message, final IDefaultFooterListener listener, Object tag) {
        Activity activity = getCurrActivity();
        if (activity == null) {
            return;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onEvent(which == DialogInterface.BUTTON_POSITIVE ? EVENT_CONFIRM : EVENT_CANCEL, null);
            }
        };
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, click)
                .setNegativeButton(android.R.string.cancel, click)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.onEvent(EVENT_CANCEL, null);
                    }
                }).show();
    }

    public static void showProgressDialog(final String message, final IPluginOnDialogEventListener listener) {
        runOnMain(new Runnable() {
            public void run() {
                Activity activity = getCurrActivity();
                if (activity == null) {
                    return;
                }
                hideProgress();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(null);
                    }
                });
                progressDialog.show();
            }
        });
    }

    public static void hideProgressDialog() {
        runOnMain(new Runnable() {
            public void run() {
                hideProgress();
            }
        });
    }

    private static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Opens the page a URL names, with the bundle as extras. */
    public static void startActivityOrFragment(Activity activity, String url, Bundle bundle) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("PluginRely", "no page for " + url, e);
        }
    }

    /** Sends an action to the host's service, with the data as extras. */
    public static void startService(int type, String className, Bundle data, String action) {
        Context context = getAppContext();
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("PluginRely", "service " + action, e);
        }
    }

    /** The host's own play entry; it lives in the host's UI. */
    public static void updateAudioPlayEntry(boolean playing, Bundle data) {
        Log.d("PluginRely", "audio play entry, playing " + playing);
    }

    public static String getDownloadFullIconPathHashCode(String url) {
        return url == null ? null : new File(getAppContext().getCacheDir(), String.valueOf(url.hashCode())).getAbsolutePath();
    }

    // ---- sign-in: signed out until the host side signs a user in ----

    public static boolean isLoginSuccess() {
        return !TextUtils.isEmpty(userName);
    }

    public static String getUserName() {
        return userName;
    }

    /** The host side's sign-in or sign-out (empty name). */
    public static void setUserName(String name) {
        userName = name == null ? "" : name;
    }

    /** Opens the host's login page; it signs no one in and runs nothing. */
    public static void login(Activity activity, Runnable afterLogin) {
        startActivityOrFragment(activity, URL_BASE_PHP + "/login", null);
    }

    // ---- request signing ----

    public static void addSignParam(Map<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** The parameters as a sorted query string, with a sign over the named keys and the timestamp. */
    public static String getUrledParamStr(Map<String, String> params, String[] signKeys) {
        StringBuilder query = new StringBuilder();
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        for (String key : signKeys) {
            signed.append(params.get(key));
        }
        signed.append(params.get("timestamp"));
        return query.append("&sign=").append(md5(signed.toString())).toString();
    }

    public static String appendURLParam(String url) {
        return url + (url.contains("?") ? "&" : "?") + "p2=" + getChannelId();
    }

    // ---- requests and images, off the main thread ----

    /** HTTP GET; the listener hears 5 with the body, or 0 on failure, on the worker thread. */
    public static void getUrlString(int cacheType, final String url, final IPluginHttpListener listener, Object tag) {
        worker.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    String body = new String(read(connection.getInputStream()), "UTF-8");
                    listener.onHttpEvent(EVENT_RESULT, body);
                } catch (Exception e) {
                    Log.e("PluginRely", "request failed: " + url, e);
                    listener.onHttpEvent(EVENT_FAIL, null);
                }
            }
        });
    }

    public static void loadImage(ImageView iv, String url, int width, int height, int resId, Drawable placeholder, Bitmap.Config config) {
        iv.setImageDrawable(placeholder);
        loadImage(iv, url, width, height, config);
    }

    public static void loadImage(final ImageView iv, final String url, int width, int height, Bitmap.Config config) {
        iv.setTag(url);
        loadBitmap(url, new ZyImageLoaderListener() {
            public void onResponse(Bitmap bitmap, String u, boolean fromNet) {
                if (TextUtils.equals(url, (CharSequence) iv.getTag())) {
                    iv.setImageBitmap(bitmap);
                }
            }

            public void onError(Exception e, String u, Drawable drawable) {
            }
        });
    }

    public static void loadImage(final ZyImageTargetView target, final String url, int width, int height, Bitmap.Config config) {
        target.getView().setTag(url);
        loadBitmap(url, new ZyImageLoaderListener() {
            public void onResponse(Bitmap bitmap, String u, boolean fromNet) {
                if (url.equals(target.getView().getTag())) {
                    target.onBitmapLoaded(bitmap, false);
                }
            }

            public void onError(Exception e, String u, Drawable drawable) {
            }
        });
    }

    public static void loadImage(String url, ZyImageLoaderListener listener, int width, int height, Bitmap.Config config) {
        loadBitmap(url, listener);
    }

    /** Decodes a file path, file: or http(s) URL on a worker and answers on the main thread. */
    private static void loadBitmap(final String url, final ZyImageLoaderListener listener) {
        worker.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    InputStream in = url.startsWith("http") ? new URL(url).openStream()
                            : new FileInputStream(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
                    byte[] bytes = read(in);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = bitmap == null && error == null ? new IllegalArgumentException("not an image: " + url) : error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            listener.onResponse(result, url, url.startsWith("http"));
                        } else {
                            listener.onError(failure, url, null);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
