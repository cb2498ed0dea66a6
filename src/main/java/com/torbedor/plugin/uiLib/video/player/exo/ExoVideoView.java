/*
 * A FrameLayout that plays one media URI through ExoPlayer behind the VideoPlayer interface. Each
 * setter stores its value in a field and forwards it to the PlayerHost overlay if one exists. The
 * player and overlay are only built on the first start(), which then replays the stored values
 * into the new overlay, so setters work before or after start. Media is read through a data-source
 * chain wrapped in a process-wide SimpleCache in a "videocache" folder. Until start() runs, the
 * playback calls do nothing and the getters return 0 or false.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.torbedor.plugin.uiLib.video.player.PlayerCallback;
import com.torbedor.plugin.uiLib.video.player.VideoPlayer;

import java.io.File;

public class ExoVideoView extends FrameLayout implements VideoPlayer {

    /**
     * Static, so it is resolved once per process from whichever instance first asks, and is then
     * reused by all instances.
     */
    private static File cacheDirectory;
    /**
     * Null until the first start(); the playback methods check it before every use.
     */
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private PlayerControlView controller;
    /**
     * Created together with player in initPlayer and added as a full-size child view.
     */
    private PlayerHost overlay;

    /**
     * Kept so the value can be replayed into the overlay or controller when initPlayer creates
     * them after the setter was called.
     */
    private String title;
    private PlayerCallback callback;
    private boolean vertical;
    private boolean fullscreen;
    private View container;
    private ViewGroup containerParent;
    private ViewGroup.LayoutParams containerParentLayoutParams;
    private Drawable containerParentBackground;
    private int containerIndex;
    /**
     * When true, onTouchEvent swallows every touch on this view.
     */
    private boolean consumeTouch;
    /**
     * Shared by all instances, as only one cache may use a folder at a time.
     */
    private static Cache downloadCache;
    private Context context;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setTitle(String title) {
        if (controller != null) {
            controller.setTitle(title);
        }
        this.title = title;
    }

    @Override
    public void start(String... path) {
        // Only path[0] is used. With no path, the mediaSource from an earlier start() is prepared
        // again; on a first call without a path it stays null.
        if (path != null && path.length > 0) {
            // new Handler() binds to the calling thread's Looper; the DefaultBandwidthMeter also
            // serves as the transfer listener for the data-source chain.
            mediaSource = new ExtractorMediaSource(Uri.parse(path[0]), buildDataSourceFactory(
                    new DefaultBandwidthMeter()),
                    new DefaultExtractorsFactory(), new Handler(), null);
        }
        initPlayer();
        // The two false arguments keep the current position and player state rather than resetting
        // them. Because initPlayer sets playWhenReady, playback begins once preparation completes.
        player.prepare(mediaSource, false, false);
    }

    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // Pitch is set equal to speed, so 2.0 doubles both the rate and the pitch of the
            // audio.
            player.setPlaybackParameters(new PlaybackParameters(speed, speed));
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the requested play state, not whether frames advance, so it is true while
        // buffering.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            // Seeks within window 0 to a position in milliseconds.
            player.seekTo(0, position);
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
        if (overlay != null) {
            overlay.setVideoCallback(callback);
        }
    }

    @Override
    public void setImmersive(boolean immersive) {

    }

    @Override
    public void onConfigurationChanged(boolean consumeTouch) {
        this.consumeTouch = consumeTouch;
        if (overlay != null) {
            overlay.onConfigurationChanged(consumeTouch);
        }
        if (controller != null) {
            controller.onConfigurationChanged(consumeTouch);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (consumeTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (overlay != null) {
            overlay.setVertical(vertical);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (overlay != null) {
            overlay.setFullscreen(fullscreen);
        }
    }

    public void setContainer(View container) {
        this.container = container;
        if (overlay != null) {
            overlay.setContainer(container);
        }
    }

    public void setContainerParent(ViewGroup containerParent) {
        this.containerParent = containerParent;
        if (overlay != null) {
            overlay.setContainerParent(containerParent);
        }
    }

    public void setContainerParentLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.containerParentLayoutParams = layoutParams;
        if (overlay != null) {
            overlay.setContainerParentLayoutParams(layoutParams);
        }
    }

    public void setContainerParentBackground(Drawable background) {
        this.containerParentBackground = background;
        if (overlay != null) {
            overlay.setContainerParentBackground(background);
        }
    }

    public void setContainerIndex(int containerIndex) {
        this.containerIndex = containerIndex;
        if (overlay != null) {
            overlay.setContainerIndex(containerIndex);
        }
    }

    private void initPlayer() {
        // The null check makes this run once; later start() calls reuse the same player and
        // overlay.
        if (player == null) {
            DefaultRenderersFactory factory = new DefaultRenderersFactory(context,
                    null, 2);
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // Copies the default parameters from a throwaway selector.
            trackSelector.setParameters(new DefaultTrackSelector().getParameters());
            player = ExoPlayerFactory.newSimpleInstance(factory, trackSelector);
            overlay = new PlayerHost(getContext());
            addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            overlay.setPlayer(player);
            overlay.setVertical(vertical);

            overlay.setFullscreen(fullscreen);
            overlay.setContainer(container);
            overlay.setContainerParent(containerParent);
            overlay.setContainerIndex(containerIndex);
            overlay.setContainerParentLayoutParams(containerParentLayoutParams);
            overlay.setContainerParentBackground(containerParentBackground);

            // The controller comes from the overlay, so it exists only after this point; setTitle
            // and setCallback below rely on that.
            controller = overlay.getController();

            setTitle(title);
            setCallback(callback);
            // Makes playback start automatically as soon as start() has prepared the media.
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param listener An optional listener.
     * @return A new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener<? super DataSource> listener) {
        // DefaultDataSourceFactory handles local and content URIs itself and delegates network
        // URIs to the HTTP factory; the whole chain is then wrapped by the shared cache.
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(getContext(), listener, buildHttpDataSourceFactory(listener));
        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param listener An optional listener.
     * @return A new HttpDataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(
            TransferListener<? super DataSource> listener) {
        // The package name is used as the application name in the user agent.
        return new DefaultHttpDataSourceFactory(getUserAgent(context, context.getPackageName()), listener);
    }

    /**
     * Builds "name/version (Linux;Android release) ExoPlayerLib/2.8.1", e.g. "pkg/1.2
     * (Linux;Android 9) ExoPlayerLib/2.8.1"; if the package info cannot be found, the version
     * becomes "?".
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.8.1";
    }

    private static CacheDataSourceFactory createCacheDataSourceFactory(
            DefaultDataSourceFactory upstreamFactory, Cache downloadCache) {
        // Cache reads go through a FileDataSourceFactory, and misses fall back to upstreamFactory.
        return new CacheDataSourceFactory(downloadCache, upstreamFactory, new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                2,
                /* eventListener= */ null);
    }

    /**
     * Created lazily once per process, and synchronized on the class so concurrent callers share
     * one instance. NoOpCacheEvictor never removes entries.
     */
    private Cache getDownloadCache() {
        synchronized (ExoVideoView.class) {
            if (downloadCache == null) {
                // getDownloadDirectory is not synchronized itself, but here it only runs inside
                // this class-level lock.
                File downloadContentDirectory = new File(getDownloadDirectory(), "videocache");
                downloadCache =
                        new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
            }
            return downloadCache;
        }
    }

    private File getDownloadDirectory() {
        // The first context to call this decides the directory for the whole process.
        if (cacheDirectory == null) {
            cacheDirectory = context.getExternalFilesDir(null);
            if (cacheDirectory == null) {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // cache then falls back to internal app storage.
                cacheDirectory = context.getFilesDir();
            }
        }
        return cacheDirectory;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (controller != null) {
            // The controller sees every key press, but false is always returned so the event keeps
            // propagating to other handlers.
            controller.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean isControlViewVisible() {
        // Returns false before start() and whenever the controller is INVISIBLE or GONE.
        if (controller != null && controller.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }
}
