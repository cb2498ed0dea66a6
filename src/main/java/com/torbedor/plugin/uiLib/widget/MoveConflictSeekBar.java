/*
 * A SeekBar that, while a finger is on it, stops its ancestors from intercepting touches and turns
 * the host's gestures off through PluginRely, then restores both when the touch ends. Every event
 * still goes on to SeekBar's own handling, so dragging the thumb works as usual.
 */
package com.torbedor.plugin.uiLib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torbedor.iReader.plugin.PluginRely;

//解决SeekBar与页面翻页滑动冲突
public class MoveConflictSeekBar extends SeekBar {

    public MoveConflictSeekBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }

    public MoveConflictSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MoveConflictSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only these single-pointer actions are handled; ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no case and only reach super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                PluginRely.enableGesture(false);

                //请求父View及祖宗View不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //请求父View及祖宗View不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            // UP, CANCEL and OUTSIDE all undo what DOWN set, so gestures come back however the
            // touch ends.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                //请求父View及祖宗View拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                PluginRely.enableGesture(true);
                break;
        }

        // The return value is SeekBar's own, so this class never consumes or refuses an event by
        // itself.
        return super.onTouchEvent(event);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

    }
}
