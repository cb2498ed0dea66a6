// Stand-in for the maker's AAC player library (not served by any registry). It hands the work on to
// android.media.MediaPlayer: asynchronous prepare, positions in ms, a position tick each second.
package com.torbedor.aac.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class AacPlayer {

    public interface OnPreparedListener {
        void onPrepared(AacPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(AacPlayer player);
    }

    public interface OnErrorListener {
        void onError(AacPlayer player, AacError error);
    }

    public interface OnProgressListener {
        void onPlayPositionChange(AacPlayer player, int positionMs);
    }

    public interface NetworkListener {
        void onPlayerDownloadSpeedChange(AacPlayer player, int speed);

        void onPlayerDownloadingData(AacPlayer player, int downloaded, int total);

        void onPlayerStartWaitDownloadData(AacPlayer player);

        void onPlayerStopWaitDownloadData(AacPlayer player);
    }

    /** Prepare states: 0 none, 1 preparing, 2 prepared. Play states: 0 stopped, 3 playing, 4 paused. */
    private static final int PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        public void run() {
            if (playState == PLAYING) {
                if (progressListener != null) {
                    progressListener.onPlayPositionChange(AacPlayer.this, getPlayPosition());
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };
    private final Runnable pauseNow = new Runnable() {
        public void run() {
            if (playState == PLAYING) {
                mediaPlayer.pause();
                playState = PAUSED;
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private String url;
    private int prepareState;
    private int playState;
    private boolean startWhenPrepared;
    private float pendingSeek;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnProgressListener progressListener;
    private NetworkListener networkListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setNetWorkListener(NetworkListener listener) {
        networkListener = listener;
    }

    /** A new source; the key of an encrypted source is not needed for plain media. */
    public void setDataSource(String url, byte[] key) {
        stop();
        this.url = url;
        pendingSeek = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                prepareState = PREPARED;
                if (pendingSeek > 0) {
                    mp.seekTo((int) (pendingSeek * mp.getDuration()));
                }
                if (startWhenPrepared) {
                    play();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(AacPlayer.this);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playState = 0;
                // the end position comes last, as a decoder reaching the end reports it
                if (progressListener != null) {
                    progressListener.onPlayPositionChange(AacPlayer.this, mp.getDuration());
                }
                if (completionListener != null) {
                    completionListener.onCompletion(AacPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(errorType(what, extra), "media error " + what + "/" + extra);
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (networkListener != null) {
                    networkListener.onPlayerDownloadingData(AacPlayer.this, percent, 100);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
        } catch (final Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            // reported after the caller's start, as a player thread would
            handler.post(new Runnable() {
                public void run() {
                    fail(getDataSourceType() == 1 ? AacError.ErrorType.NET_CONNECT_FAIL : AacError.ErrorType.FILE_NOT_FOUND, String.valueOf(e));
                }
            });
        }
    }

    private AacError.ErrorType errorType(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            return AacError.ErrorType.PLAYER_INIT_FAIL;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return getDataSourceType() == 1 ? AacError.ErrorType.NET_CONNECT_FAIL : AacError.ErrorType.FILE_NOT_FOUND;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return AacError.ErrorType.NET_INTERRUPTION;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return AacError.ErrorType.DATA_BAD;
            default:
                return AacError.ErrorType.UNKNOWN;
        }
    }

    private void fail(AacError.ErrorType type, String message) {
        release();
        if (errorListener != null) {
            errorListener.onError(this, new AacError(type, message));
        }
    }

    /** A fraction of the duration; before the source is prepared it applies once it is. */
    public void seekTo(float progress) {
        if (prepareState == PREPARED) {
            mediaPlayer.seekTo((int) (progress * mediaPlayer.getDuration()));
        } else {
            pendingSeek = progress;
        }
    }

    /** Plays a prepared source, or prepares it and plays once prepared. */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepareState == PREPARED) {
            play();
        } else {
            startWhenPrepared = true;
            if (prepareState != PREPARING) {
                prepareState = PREPARING;
                mediaPlayer.prepareAsync();
            }
        }
    }

    private void play() {
        handler.removeCallbacks(pauseNow);
        mediaPlayer.start();
        playState = PLAYING;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    /** Takes effect after the call has returned, as on the player's own thread. */
    public void pause() {
        startWhenPrepared = false;
        handler.post(pauseNow);
    }

    public void stop() {
        if (mediaPlayer != null && prepareState == PREPARED) {
            mediaPlayer.stop();
        }
        release();
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepareState = 0;
        playState = 0;
        startWhenPrepared = false;
    }

    public int getDuration() {
        return prepareState == PREPARED ? mediaPlayer.getDuration() : 0;
    }

    public int getPlayPosition() {
        return prepareState == PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getPrepareSate() {
        return prepareState;
    }

    public int getPlayState() {
        return playState;
    }

    /** 1 for an http(s) stream, 0 for a local file. */
    public int getDataSourceType() {
        return url != null && url.matches("(?i)^https?://.*") ? 1 : 0;
    }
}
