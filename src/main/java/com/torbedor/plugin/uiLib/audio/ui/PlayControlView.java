/*
 * Circular play control that fills a circle with the cover bitmap through a BitmapShader and draws
 * the state icon over it. bindPlayState drives two endless 8-second linear animators. State 1 runs
 * the loading animator and draws a spinning loading icon over an unrotated cover. State 3 swaps to
 * the rotation animator. State 4 cancels both and keeps the reached angle. State 0 cancels both
 * and zeroes every angle. rotation and loadingRotation are package-visible and are read only at
 * draw time. The cover's scale and offset are recomputed on layout, on size change and whenever a
 * new bitmap arrives. Detaching pauses the animators, and attaching restarts the one that matches
 * the state.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.animation.LinearInterpolator;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.GraphicsUtil;
import com.torbedor.plugin.uiLib.widget.BaseCoverView;
import com.torbedor.plugin.uiLib.widget.CircleDrawable;

public class PlayControlView extends BaseCoverView implements IAudioControlView {

    /** 图标配置 */
    public static SparseIntArray stateIconMap = new SparseIntArray();
    static {
        stateIconMap.put(0, R.drawable.voice_icon_play);
        stateIconMap.put(4, R.drawable.voice_icon_play);
        stateIconMap.put(3, R.drawable.voice_icon_stop);
        stateIconMap.put(1, R.drawable.voice_icon_play);
    }

    private Paint         maskPaint;
    protected Paint       bitmapPaint;
    protected Paint       placeholderPaint;
    private Shader        shader;
    private Matrix        matrix;

    private Bitmap        cover;  // 封面，可能为null

    private Rect          bounds; // view整体参考区域
    private Rect          contentRect;

    private Drawable            defaultCover;        // 默认封面
    private Drawable            bgDrawable;          // 背景图

    private ValueAnimator       rotateAnimator;      // 旋转
    private ValueAnimator       loadingAnimator;
/**
 * Angle in degrees by which drawCover turns the cover around the content centre.
 */
float       rotation;            // 当前旋转角度
/**
 * Set by pauseRotation to the angle reached at pause time.
 */
float       savedRotation;       // 暂存旋转角度
    private boolean             animating;           // 是否正在动画中

    /**
     * Starts at 0 from field default, so the bindPlayState(0) call in initViews only triggers a
     * redraw.
     */
    private int                 playState;
    private Drawable            currentIcon;         // 当前使用中的icon
    private Drawable            loadingIcon;
    /**
     * drawIcon turns the loading icon by six times this value.
     */
    float       loadingRotation;

    public PlayControlView(Context context) {
        this(context, null);
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        bitmapPaint = GraphicsUtil.getPaint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        maskPaint = GraphicsUtil.getPaint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        placeholderPaint = GraphicsUtil.getPaint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bounds = new Rect();
        contentRect = new Rect();

        maskPaint.setColor(0x32000000);

        StateListDrawable stateList = new StateListDrawable();
        CircleDrawable normalCircleDrawable = new CircleDrawable(PluginRely.getColor(R.color.button_unpressed));
        CircleDrawable pressedCircleDrawable = new CircleDrawable(PluginRely.getColor(R.color.button_pressed));
        stateList.addState(new int[] {android.R.attr.state_pressed}, normalCircleDrawable);
        stateList.addState(new int[] {}, pressedCircleDrawable);
        bgDrawable = stateList;

        placeholderPaint.setColor(0xffcccccc);
        loadingIcon = getResources().getDrawable(R.drawable.voice_player_control_loading);
        matrix = new Matrix();
        // Runs from 0 to 1 over 8 s, restarting forever at a constant rate; its listener receives
        // this view.
        rotateAnimator = ValueAnimator.ofFloat(0f, 1f);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(8 * 1000);
        rotateAnimator.addUpdateListener(new RotationAnimatorListener(this));
        loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(8 * 1000);
        loadingAnimator.addUpdateListener(new SweepAnimatorListener(this));

        rotation = 0;
        savedRotation = 0;
        loadingRotation = 0;
        rotateAnimator.cancel();
        loadingAnimator.cancel();
        animating = false;

        // Seeds currentIcon so drawIcon's null check passes and there is a fallback image for
        // unmapped states.
        currentIcon = getResources().getDrawable(stateIconMap.get(0));
        bindPlayState(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCoverMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCoverMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCover(canvas);
        drawIcon(canvas);
    }

    private void updateBounds() {
        bounds.set(0, 0, getWidth(), getHeight());
        contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    /**
     * 绘制封面
     * @param canvas 绘制画布
     */
    private void drawCover(Canvas canvas) {
        if (cover != null) {
            canvas.save();
            // During loading the cover is drawn at angle 0 and only the loading icon turns.
            if (playState != 1) {
                canvas.rotate(rotation, contentRect.centerX(), contentRect.centerY());
            }
            // The circle takes its pixels from the shader, so its radius of half the content width
            // crops the scaled cover to a round shape.
            canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), contentRect.width() / 2, bitmapPaint);
            canvas.restore();
        }
    }

    /**
     * 绘制状态图标及加载效果
     * @param canvas 绘制画布
     */
    private void drawIcon(Canvas canvas) {
        if (currentIcon != null) {
            if (playState == 1) {
                canvas.save();
                canvas.rotate(loadingRotation * 6, contentRect.centerX(), contentRect.centerY());
                loadingIcon.setBounds(contentRect);
                loadingIcon.draw(canvas);
                canvas.restore();
            }
            // The icon is looked up again on every draw from the current state; a 0 result keeps
            // the last icon.
            int iconRes = stateIconMap.get(playState);
            if (iconRes != 0) {
                currentIcon = getResources().getDrawable(iconRes);
            }
            currentIcon.setBounds(contentRect);
            currentIcon.draw(canvas);
        }
    }

    private void startLoading() {
        // A loading animator that is already running is not restarted from 0 by a repeated state
        // 1.
        if (!loadingAnimator.isRunning()) {
            loadingAnimator.start();
        }
        animating = true;
    }

    private void startRotating() {
        // Only one animator is left running; moving from loading to playing stops the spinner
        // before the cover starts turning.
        if (loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
        animating = true;
    }

    private void resetState() {
        rotation = 0;
        savedRotation = 0;
        loadingRotation = 0;
        rotateAnimator.cancel();
        loadingAnimator.cancel();
        animating = false;
        invalidate();
    }

    private void pauseRotation() {
        animating = false;
        // rotation itself is not changed, so the paused cover holds the angle it had reached.
        savedRotation = rotation;
        rotateAnimator.cancel();
        loadingAnimator.cancel();
        invalidate();
    }

    @Override
    public void setCoverDefault() {
        resetCover();
    }

    @Override
    public void resetCover() {
        cover = null;
        invalidate();
    }

    private void updateCoverMatrix() {
        updateBounds();
        if (cover != null) {
            shader = new BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            matrix.set(null);
            matrix.reset();
            if (cover != null) {
                float scale;
                float dX = 0;
                float dY = 0;
                // Compares aspect ratios by cross-multiplying and scales so the cover fills
                // contentRect, with the overflow split evenly. Example: a 200×100 cover in an
                // 80×80 area gives 200·80 > 80·100, scale 80/100 = 0.8, scaled width 160, dX = (80
                // − 160)/2 = −40.
                if (cover.getWidth() * contentRect.height() > contentRect.width() * cover.getHeight()) {
                    scale = (float) contentRect.height() / (float) cover.getHeight();
                    dX = (contentRect.width() - cover.getWidth() * scale) * 0.5f;
                } else {
                    scale = (float) contentRect.width() / (float) cover.getWidth();
                    dY = (contentRect.height() - scale * cover.getHeight()) * 0.5f;
                }
                if (shader != null) {
                    matrix.setScale(scale, scale);
                    // Offsets are cast to whole pixels after adding 0.5, which rounds non-negative
                    // values to the nearest pixel.
                    matrix.postTranslate((int) (dX + 0.5f), (int) (dY + 0.5f));
                    shader.setLocalMatrix(matrix);
                }
            }
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean fromCache) {
        // A null bitmap leaves the old shader on bitmapPaint, but drawCover skips drawing while
        // cover is null.
        cover = bitmap;
        updateCoverMatrix();
    }

    public void setDrawableBg(Drawable drawable) {
        bgDrawable = drawable;
        invalidate();
    }

    public void setDrawableDefaultCover(Drawable drawable) {
        defaultCover = drawable;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animators would keep redrawing a detached view; the angle is kept for later.
        pauseRotation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator that detaching stopped; with an unchanged state bindPlayState only
        // redraws.
        if (playState == 1) {
            startLoading();
        } else if (playState == 3) {
            startRotating();
        }
        bindPlayState(playState);
    }

    @Override
    public void bindPlayState(int state) {
        // Animators change only on a real state change; a repeated state only redraws. State 2
        // updates playState without touching any animator.
        if (this.playState != state) {
            this.playState = state;
            switch (state) {
            case 0:
                resetState();
                break;
            case 1:
                startLoading();
                break;
            case 3:
                startRotating();
                break;
            case 4:
                pauseRotation();
                break;
            }
        } else {
            invalidate();
        }
    }
}
