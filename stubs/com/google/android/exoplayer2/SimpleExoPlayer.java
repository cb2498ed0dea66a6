// Stand-in for ExoPlayer 2 (not the real library): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares at once, without waiting for a surface; a holder's surface goes to the MediaPlayer
 * whenever it exists. Listeners hear each change of playWhenReady or of the state: 1 idle, 2
 * buffering (preparing), 3 ready, 4 ended. A seek made before the media is ready is applied once
 * it is; a seek answers the sought position until the MediaPlayer reports it complete. The video
 * size goes to the video listeners with no rotation and square pixels, as MediaPlayer gives neither.
 */
public class SimpleExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /** Hears the size of the video as it is decoded. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final MediaPlayer mediaPlayer;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingSeekMs;
    private long seekingMs = -1;

    SimpleExoPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Player.EventListener listener) {
        this.listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        this.videoListeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // A null holder throws here, while ExoPlayer takes null as clearing the surface; an
        // earlier holder also keeps this callback, which ExoPlayer removes.
        holder.addCallback(this);
        this.attachSurface();
    }

    /**
     * Starts preparing the source's Uri. The flags are not read: the position is the one last
     * sought.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaPlayer.reset();
        this.seekingMs = -1;
        try {
            this.mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).uri.toString());
            this.attachSurface();
            this.mediaPlayer.prepareAsync();
            this.setState(STATE_BUFFERING);
        } catch (IOException e) {
            this.setState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (this.playbackState == STATE_READY) {
                if (playWhenReady) {
                    this.mediaPlayer.start();
                } else {
                    this.mediaPlayer.pause();
                }
            }
            this.notifyListeners();
        }
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public int getPlaybackState() {
        return this.playbackState;
    }

    /**
     * windowIndex is ignored, as there is only one media; ExoPlayer seeks within the given window.
     */
    public void seekTo(int windowIndex, long positionMs) {
        if (this.isPrepared()) {
            this.mediaPlayer.seekTo((int) positionMs);
            this.seekingMs = positionMs;
        } else {
            this.pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (!this.isPrepared()) {
            return this.pendingSeekMs;
        }
        return this.seekingMs >= 0 ? this.seekingMs : this.mediaPlayer.getCurrentPosition();
    }

    /**
     * 0 until the media is ready.
     */
    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET while the duration is unknown, not 0.
        return this.isPrepared() ? this.mediaPlayer.getDuration() : 0;
    }

    /**
     * Not applied: the MediaPlayer plays at normal speed.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    }

    /**
     * Back to idle; the MediaPlayer is reset, so a later prepare starts again from 0.
     */
    public void stop() {
        this.mediaPlayer.reset();
        this.pendingSeekMs = 0;
        this.setState(STATE_IDLE);
    }

    public void release() {
        this.mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.pendingSeekMs > 0) {
            mp.seekTo((int) this.pendingSeekMs);
            this.seekingMs = this.pendingSeekMs;
            this.pendingSeekMs = 0;
        }
        if (this.playWhenReady) {
            mp.start();
        }
        this.setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.setState(STATE_ENDED);
    }

    /**
     * Handled, so no completion follows; the state falls back to idle.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Listeners get no onPlayerError here, unlike ExoPlayer, which reports the error besides
        // going idle.
        this.setState(STATE_IDLE);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.seekingMs = -1;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (VideoListener listener : this.videoListeners) {
            listener.onVideoSizeChanged(width, height, 0, 1.0F);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.mediaPlayer.setDisplay(null);
    }

    /**
     * The holder may have no surface yet, or one not yet valid; surfaceCreated tries again.
     */
    private void attachSurface() {
        if (this.surfaceHolder != null && this.surfaceHolder.getSurface() != null && this.surfaceHolder.getSurface().isValid()) {
            this.mediaPlayer.setDisplay(this.surfaceHolder);
        }
    }

    private boolean isPrepared() {
        return this.playbackState == STATE_READY || this.playbackState == STATE_ENDED;
    }

    private void setState(int playbackState) {
        if (this.playbackState != playbackState) {
            this.playbackState = playbackState;
            this.notifyListeners();
        }
    }

    private void notifyListeners() {
        for (Player.EventListener listener : this.listeners) {
            listener.onPlayerStateChanged(this.playWhenReady, this.playbackState);
        }
    }
}
