/*
 * Draws an indeterminate loading bar: a translucent rounded track with a brighter rounded segment,
 * a quarter of the view's width, that slides from left to right and restarts every 800 ms. An
 * infinitely repeating ValueAnimator drives LoadingUpdateListener, which moves progressRect and
 * asks for a redraw. onMeasure supplies the sizes that both rects and the listener read. The
 * visibility and detach callbacks start or cancel the animator as the view is shown, hidden or
 * removed.
 */
package com.torbedor.plugin.uiLib.video.player.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LineLoadingView extends View
{

    private Paint   backgroundPaint;
    private Paint   progressPaint;

    /**
     * Package-private so LoadingUpdateListener can move the segment and read the sizes that
     * onMeasure stores.
     */
    RectF           progressRect;
    private RectF   backgroundRect;
    private int     cornerRadius;
    int             viewWidth;
    int             progressWidth;
    int             viewHeight;
    private int     duration;
    private ValueAnimator   animator;

    public LineLoadingView(Context context)
    {
        super(context);
        init();
    }

    public LineLoadingView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LineLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The corner radius is the full height, and progressWidth is a quarter of the width, so a
        // 400 × 8 view slides a 100-pixel segment.
        cornerRadius = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        progressWidth = viewWidth / 4;
        viewHeight = getMeasuredHeight();
        backgroundRect.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * Three hooks feed one handler: the view's own visibility, an ancestor's and the window's.
     * Each call starts or cancels the animator for the value it reports.
     */
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        onVisibilityChange(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        onVisibilityChange(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        onVisibilityChange(visibility);
    }

    /**
     * Cancelling here keeps the infinite animator from running on after the view leaves its
     * window.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // progressRect is empty until the first animation update, so at first only the track
        // shows.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    private void init()
    {
        backgroundRect = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#3bffffff"));

        progressRect = new RectF();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#99ffffff"));

        // Set before createAnimator, which reads it.
        duration = 800;
        createAnimator();

    }

    /**
     * Builds the animator once; later calls keep it, so a cancel followed by a start reuses the
     * same animator and listener.
     */
    private void createAnimator()
    {
        if (animator == null)
        {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
            animator.addUpdateListener(new LoadingUpdateListener(this));
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }

    /**
     * Starts only when this view is VISIBLE and the animator is idle, so repeated visibility
     * callbacks do not restart the sweep from the left.
     */
    private void startAnimation()
    {
        if (getVisibility() == View.VISIBLE)
        {
            createAnimator();
            if (!animator.isRunning())
            {
                animator.start();
                postInvalidate();
            }
        }

    }

    /**
     * cancel keeps the animator object, so startAnimation can run it again.
     */
    private void stopAnimation()
    {
        if (animator != null)
            animator.cancel();
    }

    private void onVisibilityChange(int visibility)
    {
        if (visibility == View.VISIBLE)
            startAnimation();
        else
            stopAnimation();
    }
}
