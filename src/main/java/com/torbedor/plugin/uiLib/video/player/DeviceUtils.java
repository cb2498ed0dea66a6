/*
 * Static helpers for the video player: window brightness, music-stream volume, reading a system
 * property through getprop, reflective field assignment, navigation-bar detection, and a check on
 * the host API version. Volume helpers catch any exception, and the two read helpers return 1 when
 * the query fails. phoneHasNav compares the content view's on-screen extent with the real display
 * size. When no content view is found, it falls back to hasNavigationBar, which compares the
 * display's app size with its real size.
 */
package com.torbedor.plugin.uiLib.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.plugin.PluginRely;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {
    public static void setBrightnessToSystem(Activity context) {
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        // A negative brightness removes the window override, so this window follows the system
        // brightness setting again.
        layoutParams.screenBrightness = -1f;
        window.setAttributes(layoutParams);
    }

    public static void setBrightness(Activity context, float val) {
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        // Applies to this window only. Values from 0 to 1 set the brightness, and a negative value
        // restores the system setting.
        layoutParams.screenBrightness = val;
        window.setAttributes(layoutParams);
    }

    public static float getBrightness(Activity context) {
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        float val;
        // A negative value means no override. It is reported as full brightness (1.0) rather than
        // read from the system setting.
        if (layoutParams.screenBrightness < 0) {
            val = 1.0f;
        } else {
            val = layoutParams.screenBrightness;
        }
        return val;
    }
    public static void setStreamVolume(AudioManager audioManager,int index){
        try {
            // FLAG_PLAY_SOUND plays a feedback tone. The index should lie between 0 and
            // getStreamMaxVolume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static int getStreamVolume(AudioManager audioManager){
        int volume = 1;
        try {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
        }
        return volume;
    }
    public static int getStreamMaxVolume(AudioManager audioManager){
        // Returns 1 rather than 0 when the query throws.
        int maxVolume = 1;
        try {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
        }
        return maxVolume;
    }
    public static void adjustStreamVolume(AudioManager audioManager, int direction){
        try {
            // direction is an AudioManager adjust constant, such as a raise or lower step.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_PLAY_SOUND);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Runs the shell getprop tool and returns only its first output line. The result is
            // null on an IOException, or when the output is empty, since readLine then returns
            // null.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 4096);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            // Ends the child and closes its remaining pipes.
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * set obj field
     * ps: 只设置第一个找到的字段
     *
     * @param obj       需要设置的obj
     * @param fieldName 字段名称
     * @param value     值
     */
    public static void setField(Object obj, String fieldName, Object value) {
        // A null object or an empty field name does nothing.
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class<?> clss = obj.getClass();
        Field field = null;
        // Walks from the runtime class up through its superclasses. getDeclaredField throws when
        // the name is absent, which leaves field null and moves the search up one level. The first
        // match wins, so a subclass field shadows a superclass field of the same name.
        while (field == null && clss != null) {
            try {
                field = clss.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {
            }

            if (field == null) {
                clss = clss.getSuperclass();
            }
        }
        if (field != null) {
            try {
                // A failing assignment, such as a value of the wrong type, is printed and
                // swallowed.
                field.set(obj, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }

        // Reached only when no class in the hierarchy declares the name.
        System.err.print("" + fieldName + " is not found in " + obj.getClass().getName());
    }
    /**
     * 根据布局大小判断手机是否有导航栏，返回 true 则有导航栏，false 则无导航栏
     *
     * @return true 表示有导航栏，false 没有导航栏
     */
    public static boolean phoneHasNav(Context context) {
        boolean result = false;
        // Versions before 4.2 are treated as having no navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // < 4.2版本，一般无虚拟按键
            result = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // >= 4.2版本 有可能有虚拟按键
            // 获取界面中内容区域的布局对象（注意这里：传递当前Activity中的顶层布局对象）
            View decorView = ((Activity) context).getWindow().getDecorView();
            View contentView = decorView.findViewById(Window.ID_ANDROID_CONTENT);
            if (contentView != null) {
                // 获取屏幕真实尺寸，比如：480 * 800
                Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point screenRealPoint = new Point();
                // The real size includes the area taken by system bars. For example, it may report
                // 1920 while the app area is shorter.
                defaultDisplay.getRealSize(screenRealPoint);

                int[] location = new int[2];
                // 注意：获取内容布局的坐标位置
                contentView.getLocationOnScreen(location);
                // In portrait, the content's screen y plus its bottom edge is compared with the
                // real height. Any mismatch, such as 1776 against 1920, counts as a navigation
                // bar. Landscape applies the same test to x and the width.
                if (isScreenPortrait(context)) {
                    // 竖屏
                    result = (location[1] + contentView.getBottom()) != screenRealPoint.y;
                } else {
                    // 横屏
                    result = (location[0] + contentView.getRight()) != screenRealPoint.x;
                }
            } else {
                // With no content view to measure, the display-size comparison decides.
                result = hasNavigationBar(context);
            }
        }
        return result;
    }
    /**
     * 判断是否为竖屏
     *
     * @return true表示竖屏，false 表示横屏
     */
    @SuppressLint("SwitchIntDef")
    public static boolean isScreenPortrait(Context context) {
        boolean isPortrait = true;
        // Reads the requested orientation, not the current one. Values other than the four listed,
        // such as unspecified or sensor, are reported as portrait.
        int screenOrientation = ((Activity) context).getRequestedOrientation();
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                isPortrait = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                isPortrait = false;
                break;
        }
        return isPortrait;
    }

    /**
     * 方法描述：判断是否有导航栏
     * 如果该值为true，确定有导航栏，false，待定
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            // These sizes exclude system decorations, unlike the real size read below.
            int displayHeight = display.getHeight();
            int displayWidth = display.getWidth();
            try {
                // 新设备上已支持的属性
                Method getRealSizeMethod = Display.class.getMethod("getRealSize", Point.class);
                Point point = new Point();
                getRealSizeMethod.setAccessible(true);
                getRealSizeMethod.invoke(display, point);
                int realWidth = point.x;
                int realHeight = point.y;
                // 竖屏
                if (displayHeight > displayWidth) {
                    if (realHeight != displayHeight) {
                        hasNavigationBar = true;
                    }
                } else {
                    // 横屏
                    if (realWidth != displayWidth || realHeight != displayHeight) {
                        hasNavigationBar = true;
                    }
                }
                return hasNavigationBar;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the reflective call fails, a navigation bar is assumed.
            return true;
        }
        // Reached only when no display is available, and reports no navigation bar.
        return hasNavigationBar;
    }
    /**
     * 是否支持音量调控
     */
    public static boolean supportVolumn(){
        // Volume control is reported as supported only when the host API version is 78000 or
        // higher.
        if (PluginRely.getAPIVersion() >= 78000){
            return true;
        }
        return false;
    }
}
