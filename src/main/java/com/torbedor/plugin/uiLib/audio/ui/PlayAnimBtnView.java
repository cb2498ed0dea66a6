/*
 * Square view that draws, in one color, a dot with up to two concentric arcs opening to its right.
 * While playing, a looping RingAnimation steps arcLevel through 0, 1 and 2 on each 2000 ms pass:
 * first the dot alone, then the inner arc, then both arcs. Pause, stop and detach cancel the
 * animation and reset it, which leaves both arcs showing. All geometry is computed in onMeasure
 * from the measured width, so nothing sensible is drawn before a measure pass.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.widget.LoopAnimation;

public class PlayAnimBtnView extends View implements IAudioControlView{

    private Paint          paint;
    private Paint          strokePaint;
    private RingAnimation  animation;

    /**
     * How many arcs onDraw adds to the dot, from 0 to 2. It rests at 2 when the view is idle.
     */
    private int            arcLevel            = 2;
    private float          centerX;
    private float          centerY;
    private float          dotRadius;

    private final float    dotSpacing   = 6f;
    private final float    arcRadius    = 13f;
    /**
     * Dot radius and stroke width are these values times the scale factor worked out in onMeasure.
     */
    private final float    dotSize      = 6f;
    private final float    arcGap       = 12.6f;
    private final float    strokeWidthBase = 6f; // 基础大小

    private RectF          innerArc;
    private RectF          outerArc;

    private @ColorInt int color;


    public PlayAnimBtnView(Context context) {
        this(context, null, 0);
    }

    public PlayAnimBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayAnimBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled color attribute is read once here and then copied into both paints by
        // initPaints; setColor must update all three.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayAnimBtnView, defStyleAttr, 0);
        try {
            // Defaults to opaque white when the color attribute is absent.
            color = a.getColor(R.styleable.PlayAnimBtnView_color, 0xFFFFFFFF);
        } finally {
            a.recycle();
        }
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        this.strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);

        innerArc = new RectF();
        outerArc = new RectF();

        animation = new RingAnimation();
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        this.paint.setColor(color);
        this.strokePaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec decides the size and the height is forced equal, so the view is always
        // square.
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);

        float contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentWidth *= 0.85f;
        // Example for a 100 px width with no padding: 85 px of content, 42.5 / sin 48.5° ≈ 56.7,
        // base ≈ 1.30, dot radius ≈ 7.8, centerX ≈ 50 − 28.4 + 7.8 ≈ 29.4. That gives an inner arc
        // radius ≈ 28.6, an outer radius ≈ 52.8 and a stroke ≈ 7.8.
        float height = (float) (contentWidth / 2 / Math.sin(Math.toRadians(48.5)));

        float expectH = 43.6f;
        float base = height / expectH;

        dotRadius = base * dotSize;

        // Shifts the centre left by half the computed height and back by one dot radius, leaving
        // room for the arcs that open to the right.
        centerX = getMeasuredWidth() / 2 - (height / 2f) + dotRadius;
        centerY = getMeasuredHeight() * 1.0f / 2;

        float arcRadius = base * 22f;

        innerArc.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);

        float gap = base * 18.6f;
        float outerArcRadius = arcRadius + gap;
        outerArc.set(centerX - outerArcRadius, centerY - outerArcRadius, centerX + outerArcRadius, centerY + outerArcRadius);

        strokePaint.setStrokeWidth(base * strokeWidthBase);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the animation has been started, each draw is passed to it. Its progress callback
        // below is what changes arcLevel.
        if (animation.isStartCalled()) {
            if (animation != null) {
                animation.onCallDraw(this);
            }
        }

        canvas.drawCircle(centerX, centerY, dotRadius, paint);

        // Each arc sweeps 97° from 311.5°, which is 48.5° either side of the rightward axis.
        if (arcLevel >= 1) {
            int deg = 97;
            canvas.drawArc(innerArc, 311.5f, deg, false, strokePaint);
            if (arcLevel >= 2) {
                canvas.drawArc(outerArc, 311.5f, deg, false, strokePaint);
            }
        }
    }

    public void startAnim() {
        // Starts only when visible. An initialized animation is left alone, so repeated play
        // states do not restart it. reset in stopAnim clears that flag so a later play can start
        // it again.
        if (getVisibility() == View.VISIBLE) {
            if (animation == null) {
                animation = new RingAnimation();
            }
            if (!animation.isInitialized()) {
                animation.start();
                postInvalidate();
            }
        }
    }

    /**
     * The overridden reset also sets arcLevel back to 2 and schedules a redraw, so a stopped view
     * shows both arcs.
     */
    public void stopAnim() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    public void bindPlayState(int state) {
        // State 1 changes nothing here, and codes not listed, such as 2, are ignored.
        switch (state) {
        case 1:
            onPreparing();
            break;
        case 3:
            onPlaying();
            break;
        case 4:
            onPaused();
            break;
        case 0:
            onStopped();
            break;
        }
    }

    private void onPreparing() {
    }

    private void onPlaying() {
        startAnim();
    }

    private void onStopped() {
        stopAnim();
    }

    private void onPaused() {
        stopAnim();
    }


    private class RingAnimation extends LoopAnimation {
        @Override
        public void initialize() {
            setRepeatMode(-1);
            setRepeatCount(Animation.INFINITE);
            setDuration(2000);
            setInterpolator(new DecelerateInterpolator());
            super.initialize();
        }

        // 按动画进度切换显示的弧线数量
        @Override
        protected void onAnimationProgress(float interpolatedTime) {
            // Example: a value of 0.2 gives level 0, 0.5 gives level 1 and 0.8 gives level 2. The
            // early returns mean a redraw is posted only when the level actually changes.
            if (interpolatedTime > 0.66) {
                if (arcLevel == 2) {
                    return;
                }
                arcLevel = 2;
            } else if (interpolatedTime > 0.33 && interpolatedTime <= 0.66) {
                if (arcLevel == 1) {
                    return;
                }
                arcLevel = 1;
            } else if (interpolatedTime <= 0.33) {
                if (arcLevel == 0) {
                    return;
                }
                arcLevel = 0;
            }
            ViewCompat.postInvalidateOnAnimation(PlayAnimBtnView.this);
        }

        @Override
        public void reset() {
            super.reset();
            arcLevel = 2;
            ViewCompat.postInvalidateOnAnimation(PlayAnimBtnView.this);
        }
    }

}
