/*
 * Adapts android.media.MediaPlayer to the VideoPlayer interface as a FrameLayout. start stores the
 * sources, builds the MediaPlayer and adds a full-size PlayerView. That view's surface callback
 * later calls setSurface, which starts prepareAsync. The listener classes write ExoPlayer state
 * constants into playbackState and call notifyPlaybackStateChanged, which pushes the state to
 * PlayerView and on to its controls. Player calls sit behind a null check and a try block, so
 * failures are printed. For play, pause and surface setup, a failure is also reported to the
 * callback as onStop. A title or callback set before start is stored and applied once the views
 * exist.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.torbedor.plugin.uiLib.video.player.PlayerCallback;
import com.torbedor.plugin.uiLib.video.player.VideoPlayer;

import java.io.IOException;

public class MediaPlayerWrapper extends FrameLayout implements VideoPlayer {
    /**
     * Created once by prepareMediaPlayer and never cleared, so after release the same released
     * instance stays here and start will not build a new one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Holds ExoPlayer state constants written by stop and the listener classes. play and pause
     * leave it alone, so paused media still reads as ready and only isPlaying tells the two apart.
     */
    int playbackState = ExoPlayer.STATE_IDLE;
    private String title;
    private PlayerCallback videoCallback;
    private String[] dataSources;
    private android.view.View containerView;
    private MediaPlayer.OnPreparedListener preparedListener = new OnPreparedHandler(this);
    private MediaPlayer.OnCompletionListener completionListener = new OnCompletionHandler(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeHandler(this);
    private MediaPlayer.OnErrorListener errorListener = new OnErrorHandler(this);
    private PlayerControlView controlView;
    /**
     * Package-visible so the listener classes can reach it; null until start has run.
     */
    PlayerView playerView;

    public MediaPlayerWrapper(Context context) {
        this(context, null);
    }

    public MediaPlayerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical(boolean vertical) {

    }

    public void setFullscreen(boolean isFullscreen) {

    }

    @Override
    public void setTitle(String title) {
        if (controlView != null) {
            controlView.setTitle(title);
        }
        this.title = title;
    }

    public void setContainer(View container) {
        this.containerView = container;
    }

    @Override
    public void start(String... dataSources) {
        this.dataSources = dataSources;
        prepareMediaPlayer();
    }

    @Override
    public void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                // The state is unchanged, but notifying makes the controls re-read isPlaying and
                // swap the play and pause buttons.
                notifyPlaybackStateChanged();
            } catch (Exception e) {
                e.printStackTrace();
                if (videoCallback != null) {
                    videoCallback.onStop();
                }
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                notifyPlaybackStateChanged();
            } catch (Exception e) {
                e.printStackTrace();
                if (videoCallback != null) {
                    videoCallback.onStop();
                }
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                // Set before stop so the notification after it reports idle. If stop throws, the
                // state stays idle and no notification is sent.
                playbackState = ExoPlayer.STATE_IDLE;
                mediaPlayer.stop();
                notifyPlaybackStateChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public long getPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void seekTo(int timeMs) {
        if (mediaPlayer != null) {
            try {
                // Seeking also starts playback, so a scrub on paused media resumes it.
                mediaPlayer.seekTo(timeMs);
                mediaPlayer.start();
                notifyPlaybackStateChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.videoCallback = callback;
        if (playerView != null) {
            playerView.setVideoCallback(callback);
        }
    }

    @Override
    public void setImmersive(boolean isImmersive) {

    }

    @Override
    public void onConfigurationChanged(boolean isFullscreen) {
        if (controlView != null) {
            controlView.onConfigurationChanged(isFullscreen);
        }
    }

    /**
     * 准备MediaPlayer
     */
    private void prepareMediaPlayer() {
        // The body runs only once. The PlayerView added here later calls setSurface, which is what
        // actually prepares the media.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(dataSources[0]);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnErrorListener(errorListener);
            } catch (IOException e) {
                e.printStackTrace();
            }
            playerView = new PlayerView(getContext());
            addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerView.setPlayer(this);
            controlView = playerView.getController();
            // Reapplies the title and callback stored before the views existed.
            setTitle(title);
            setCallback(videoCallback);
        }
    }

    /**
     * playWhenReady is always sent as true; the receivers act only on the state.
     */
    final void notifyPlaybackStateChanged() {
        if (playerView != null) {
            playerView.onPlayerStateChanged(true, playbackState);
        }
    }

    /**
     * Called from PlayerView.surfaceCreated, so preparation waits until a surface exists.
     * OnPreparedHandler then starts playback.
     */
    public void setSurface(SurfaceView surfaceView) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surfaceView.getHolder().getSurface());
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (videoCallback != null) {
                    videoCallback.onStop();
                }
            }
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }
}
