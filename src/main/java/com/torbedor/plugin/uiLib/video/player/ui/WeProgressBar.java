/*
 * Draws a horizontal progress bar: a grey rounded track that fills the view, and a white rounded
 * bar inset by progressOffset on every side whose length follows the last setProgress value.
 * onLayout sizes the track, setProgress derives the bar from it, and onDraw paints both with a
 * 10-pixel corner radius.
 */
package com.torbedor.plugin.uiLib.video.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class WeProgressBar extends View{

    private Paint trackPaint;
    private int trackColor = Color.parseColor("#666666");
    private RectF trackRect;

    private Paint progressPaint;
    private int progressColor = Color.WHITE;
    private RectF progressRect;
    private int progressOffset;
    private float progressAlpha = 0.5F;

    public WeProgressBar(Context context) {
        this(context, null);
    }

    public WeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 1.5 dp rounded to whole pixels: at density 2 this is (int) 3.5 = 3.
        progressOffset = (int) (1.5 * context.getResources().getDisplayMetrics().density + 0.5);

        trackRect = new RectF();
        progressRect = new RectF();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
    }

    public void setColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
    /**
     * Takes effect at the next setProgress; no redraw is requested here.
     */
    public void setProgressOffset(int offset)
    {
        progressOffset = offset;
    }

    /**
     * Clamps to 0..1 and fills that share of the track width less both insets. A 200-pixel track
     * with offset 3 gives pw 194, so 0.5 spans 3 to 100. It reads trackRect, so a call before the
     * first layout works from a zero-width track.
     */
    public void setProgress(float progress)
    {
        progress = Math.max(0, Math.min(progress, 1));
        int pw = (int) (trackRect.width() - 2 * progressOffset);
        progressRect.set(progressOffset, progressOffset, progress * pw + progressOffset, trackRect.bottom - progressOffset);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        trackRect.set(0, 0, right - left, bottom - top);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRoundRect(trackRect, 10, 10, trackPaint);
        // progressAlpha is only ever 0.5 here, so the bar is always drawn.
        if(progressAlpha > 0)
            canvas.drawRoundRect(progressRect, 10, 10, progressPaint);
    }
}
