/*
 * Draws a horizontal progress bar from three values set by the player controls, and turns touches
 * into scrub events for the listeners it holds. onDraw maps positions to x through xForPosition,
 * and onTouchEvent maps x back through positionForX over the same inset span, so the scrubber sits
 * under the finger. While scrubbing, the drawn position is scrubPosition; setPosition still stores
 * the player position but does not move the scrubber. A release posts ScrubEndTask, while a cancel
 * stops at once.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.plugin.uiLib.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A thin bar, played part white over the buffered and unplayed parts, with a round scrubber at the
 * position. A drag scrubs: the scrubber follows the finger and the listeners hear start, each move
 * and the stop at the last position. Nothing can be dragged before the duration is known.
 */
public class DefaultTimeBar extends View implements TimeBar {
    /**
     * Called in the order they were added; adding the same listener twice makes it hear each event
     * twice.
     */
    private final List<OnScrubListener> listeners;
    /**
     * Made once, so the same Runnable is posted on every release.
     */
    private final Runnable stopScrubbingAction;
    private final Paint unplayedPaint;
    private final Paint bufferedPaint;
    private final Paint playedPaint;
    /**
     * Pixel sizes converted from 2 dp and 6 dp; the radius also insets the bar at both ends.
     */
    private final int barHeight;
    private final int scrubberRadius;
    /**
     * True from a down until stopScrubbing runs.
     */
    private boolean scrubbing;
    private long scrubPosition;
    /**
     * position, bufferedPosition and duration share the caller's time unit, milliseconds from
     * PlayerControlView; a duration of 0 or less blocks touches and draws every position at the
     * left end.
     */
    private long position;
    private long bufferedPosition;
    private long duration;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listeners = new ArrayList<>();
        this.stopScrubbingAction = new ScrubEndTask(this);
        this.barHeight = CommonUtil.dipToPixel(context, 2);
        this.scrubberRadius = CommonUtil.dipToPixel(context, 6);
        this.unplayedPaint = new Paint();
        // All three paints are white at rising alpha, so the unplayed track is the faintest,
        // buffered is brighter and played is opaque.
        this.unplayedPaint.setColor(0x33FFFFFF);
        this.bufferedPaint = new Paint();
        this.bufferedPaint.setColor(0x66FFFFFF);
        this.playedPaint = new Paint();
        this.playedPaint.setAntiAlias(true);
        this.playedPaint.setColor(Color.WHITE);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        this.invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        this.invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is centred vertically: a 48 px height with a 4 px bar gives top 22 and bottom
        // 26.
        int top = (this.getHeight() - this.barHeight) / 2;
        int bottom = top + this.barHeight;
        float playedX = this.xForPosition(this.scrubbing ? this.scrubPosition : this.position);
        // The three layers share the left edge and are drawn back to front, so played covers
        // buffered, which covers the unplayed track.
        canvas.drawRect(this.scrubberRadius, top, this.getWidth() - this.scrubberRadius, bottom, this.unplayedPaint);
        canvas.drawRect(this.scrubberRadius, top, this.xForPosition(this.bufferedPosition), bottom, this.bufferedPaint);
        canvas.drawRect(this.scrubberRadius, top, playedX, bottom, this.playedPaint);
        // The scrubber is drawn at the shown position whether or not a scrub is in progress.
        canvas.drawCircle(playedX, this.getHeight() / 2f, this.scrubberRadius, this.playedPaint);
    }

    /**
     * Down starts a scrub at the touched position. Up ends it through ScrubEndTask once the event
     * is handled; cancel ends it with no seek.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means this view gets no later events of that gesture.
        if (!this.isEnabled() || this.duration <= 0) {
            return false;
        }
        // Worked out for every action; a touch left of the bar gives 0 and one right of it gives
        // duration.
        long touchPosition = this.positionForX(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent (a list, say) must not take the drag over.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.scrubbing = true;
                this.scrubPosition = touchPosition;
                for (OnScrubListener listener : this.listeners) {
                    listener.onScrubStart(this, touchPosition);
                }
                this.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.scrubbing) {
                    this.scrubPosition = touchPosition;
                    for (OnScrubListener listener : this.listeners) {
                        listener.onScrubMove(this, touchPosition);
                    }
                    this.invalidate();
                    return true;
                }
                // A move, up or cancel with no scrub in progress falls through to false.
                break;
            case MotionEvent.ACTION_UP:
                if (this.scrubbing) {
                    // Until the posted task runs, scrubbing stays true, and any further move still
                    // updates scrubPosition.
                    this.post(this.stopScrubbingAction);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.scrubbing) {
                    this.stopScrubbing(true);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Ends the scrub at the last scrubbed position; the listeners hear whether it was cancelled.
     */
    void stopScrubbing(boolean canceled) {
        // Cleared before the listeners run, so any redraw they trigger already uses position
        // instead of scrubPosition.
        this.scrubbing = false;
        for (OnScrubListener listener : this.listeners) {
            listener.onScrubStop(this, this.scrubPosition, canceled);
        }
        this.invalidate();
    }

    /**
     * The bar runs between the scrubber radius and the width less it, so the scrubber is never
     * cut at either end. Positions past either end are clamped.
     */
    private long positionForX(float x) {
        // With width 300 px and radius 12 px the bar is 276 px; x 150 gives (150 - 12) / 276 =
        // 0.5, so a 60,000 duration yields 30,000.
        float barWidth = this.getWidth() - 2 * this.scrubberRadius;
        float fraction = Math.max(0f, Math.min(1f, (x - this.scrubberRadius) / barWidth));
        return (long) (fraction * this.duration);
    }

    private float xForPosition(long position) {
        float barWidth = this.getWidth() - 2 * this.scrubberRadius;
        // The inverse of positionForX: 30,000 of 60,000 on the same view gives 12 + 0.5 × 276 =
        // 150.
        float fraction = this.duration <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) position / this.duration));
        return this.scrubberRadius + fraction * barWidth;
    }
}
