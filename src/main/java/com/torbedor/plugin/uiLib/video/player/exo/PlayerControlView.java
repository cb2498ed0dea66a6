/*
 * Runs the on-screen controls for one SimpleExoPlayer. setPlayer stores the player and refreshes,
 * ControlEventListener turns clicks and time-bar scrubs into player calls, and updateProgress
 * redraws the times and bar and reposts updateProgressAction to repeat. hideAction and
 * updateVolumeAction are posted for the auto-hide and the volume display, and every posted action
 * is removed on detach. hideAtMs together with attachedToWindow lets a pending hide outlast a
 * detach. An orientation change reinflates the children and binds them again, so any view field
 * may be null when a layout lacks it.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.torbedor.iReader.ui.view.widget.IVideoViewGroup;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.video.player.DeviceUtils;
import com.torbedor.plugin.uiLib.video.player.ui.WeProgressBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * Playback controls overlay for a SimpleExoPlayer, the ExoVideoView counterpart of
 * mediaplayer.PlayerControlView. "Visible" means getVisibility() == VISIBLE. While visible and
 * attached, it refreshes progress about once a second and hides itself showTimeoutMs after the last
 * interaction; a timeout of 0 or less keeps it shown. The volume keys change the music volume, and
 * the voice bar shows the new level.
 */
public class PlayerControlView extends FrameLayout {
    /**
     * Found by bindViews and replaced on each layout rebuild; each stays null when the inflated
     * layout has no such id.
     */
    private TextView titleView;
    private TextView durationView;
    private TextView positionView;
    private View playView;
    private View pauseView;
    private View fullScreenView;
    private View landscapeBackView;
    private TimeBar progressBar;
    private View voiceMenuView;
    private WeProgressBar voiceBar;
    private String title;
    private IVideoViewGroup videoRootView;

    /**
     * One instance serves every rebound view, so the bar and buttons of any layout report to the
     * same object.
     */
    public final PlayerControlView.ControlEventListener eventListener;
    /**
     * Read by VolumeUpdateTask.
     */
    final AudioManager audioManager;
    private SimpleExoPlayer player;
    private int showTimeoutMs;
    private boolean attachedToWindow;
    /**
     * Set and cleared only by ControlEventListener's scrub callbacks.
     */
    private boolean scrubbing;
    private final Runnable updateProgressAction;
    private final Runnable hideAction;
    private final Runnable updateVolumeAction;
    /**
     * Util.getStringForTime clears the builder before each use and returns a new String, so one
     * pair serves all the time texts.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private long hideAtMs;

    public PlayerControlView(Context context) {
        super(context);
        // A new View is VISIBLE, so attaching it starts the first timeout through
        // onAttachedToWindow even without a call to show.
        this.showTimeoutMs = 5000;
        // -9223372036854775807 means no auto-hide is pending. Any other value is the uptimeMillis
        // deadline at which the controls should hide.
        this.hideAtMs = -9223372036854775807L;
        this.updateProgressAction = new ControlUpdateTask(this);
        this.hideAction = new ControlHideTask(this);
        this.updateVolumeAction = new VolumeUpdateTask(this);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        this.eventListener = new ControlEventListener();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The initial layout follows the current orientation; onConfigurationChanged swaps it
        // later.
        int controllerLayoutId = R.layout.exo_playback_control_view;
        if (isLandscape()) {
            controllerLayoutId = R.layout.exo_playback_control_view_landscape;
        }

        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // The buttons take focus before this container does.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Must follow the inflate, since it looks the children up by id.
        this.bindViews();
    }

    /**
     * A null player is accepted; the refresh then shows zero times and queues no further ticks.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        this.updateAll();
    }

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        // A new timeout takes effect at once only while shown; otherwise the next show() picks it
        // up.
        if (this.isVisible()) {
            this.scheduleHide();
        }

    }

    /**
     * Refreshing happens only on the hidden-to-visible change, but every call restarts the hide
     * timer.
     */
    public void show() {
        if (!this.isVisible()) {
            this.setVisibility(VISIBLE);
            this.updateAll();
        }

        this.scheduleHide();
    }

    public void hide() {
        // Does nothing when already hidden; GONE also frees the controls' layout space.
        if (this.isVisible()) {
            this.setVisibility(GONE);
            // Hidden controls stop the progress ticks and drop any pending deadline, so
            // reattaching does not hide them again.
            this.removeCallbacks(this.updateProgressAction);
            this.removeCallbacks(this.hideAction);
            this.hideAtMs = -9223372036854775807L;
        }

    }

    public boolean isVisible() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * The deadline is recorded even when detached, so onAttachedToWindow can post only the
     * remaining time.
     */
    private void scheduleHide() {
        // The earlier pending hide is dropped first, so repeated calls push the deadline out
        // rather than stacking: at uptime 10,000 with the default timeout, hideAtMs becomes
        // 15,000.
        this.removeCallbacks(this.hideAction);
        if (this.showTimeoutMs > 0) {
            this.hideAtMs = SystemClock.uptimeMillis() + this.showTimeoutMs;
            if (this.attachedToWindow) {
                this.postDelayed(this.hideAction, this.showTimeoutMs);
            }
        } else {
            this.hideAtMs = -9223372036854775807L;
        }

    }

    private void updateAll() {
        this.updateButtons();
        this.updateProgress();
    }

    private void updateButtons() {
        // Skipped while hidden or detached; show() and onAttachedToWindow call updateAll again.
        if (this.isVisible() && this.attachedToWindow) {
            boolean isPlaying = this.isPlayingState();
            // Exactly one of play and pause shows; the null checks cover layouts without them.
            if (this.playView != null) {
                this.playView.setVisibility(isPlaying ? GONE : VISIBLE);
            }

            if (this.pauseView != null) {
                this.pauseView.setVisibility(isPlaying ? VISIBLE : GONE);
            }

        }
    }

    /**
     * Redraws the text and bar from the player, using 0 and 0 without one. It reposts itself
     * unless the player is idle (1) or ended (4).
     */
    final void updateProgress() {
        if (this.isVisible() && this.attachedToWindow) {
            long position = 0L;
            long duration = 0L;
            if (player != null) {
                position = player.getCurrentPosition();
                // ExoPlayer reports an unknown duration as a negative constant; the time bar
                // treats any duration of 0 or less as not draggable.
                duration = player.getDuration();
            }
            if (this.durationView != null) {
                this.durationView.setText(Util.getStringForTime(this.formatBuilder, this.formatter, duration));
            }

            // While scrubbing, onScrubMove owns the position text.
            if (this.positionView != null && !this.scrubbing) {
                this.positionView.setText(Util.getStringForTime(this.formatBuilder, this.formatter, position));
            }

            if (this.progressBar != null) {
                this.progressBar.setPosition(position);
                this.progressBar.setBufferedPosition(0L);
                this.progressBar.setDuration(duration);
            }

            // Removed first, so at most one tick is ever queued however many callers run
            // updateProgress.
            this.removeCallbacks(this.updateProgressAction);
            // A null player maps to idle, so past the check below player is never null.
            int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                // Paused or buffering refreshes every 1000 ms. While playing and ready, ticks
                // align to whole seconds: at 12,300 ms the wait is 700; at 12,850 it would be 150,
                // which is under 200, so 1,150 is used instead.
                long delayMs = 1000L;
                if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    long mediaTimeUntilNextFullSecondMs = 1000L - position % 1000L;
                    delayMs = mediaTimeUntilNextFullSecondMs < 200L ? mediaTimeUntilNextFullSecondMs + 1000L : mediaTimeUntilNextFullSecondMs;
                }
                this.postDelayed(this.updateProgressAction, delayMs);
            }

        }
    }

    private void seekToPosition(long positionMs) {
        // Seeks within window 0, then refreshes at once so the text and bar show the new position
        // without waiting for the next tick.
        this.player.seekTo(0, positionMs);
        this.updateProgress();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        // A hide scheduled before detaching resumes with its remaining time, or happens at once if
        // the deadline has passed.
        if (this.hideAtMs != -9223372036854775807L) {
            long delayMs = this.hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0L) {
                this.hide();
            } else {
                this.postDelayed(this.hideAction, delayMs);
            }
        } else if (this.isVisible()) {
            this.scheduleHide();
        }

        // Runs after the hide handling; if hide() ran above, updateAll finds the view hidden and
        // does nothing.
        this.updateAll();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        // hideAtMs is kept, so the deadline keeps counting while detached; only the posted
        // callbacks are dropped.
        this.removeCallbacks(this.updateProgressAction);
        this.removeCallbacks(this.hideAction);
        this.removeCallbacks(this.updateVolumeAction);
    }

    /**
     * A volume key, where the host supports it, steps the music volume up or down and shows the
     * controls; VolumeUpdateTask then shows the new level on the voice bar. Other keys are left to
     * the view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DeviceUtils.supportVolumn() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // The step itself goes through DeviceUtils with this view's AudioManager, and show()
            // also restarts the hide timer.
            DeviceUtils.adjustStreamVolume(this.audioManager, keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER);
            this.show();
            // Posted rather than run inline, so VolumeUpdateTask runs after this key event has
            // returned.
            this.post(this.updateVolumeAction);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * progress is the volume as a fraction of the maximum, from 0 to 1.
     */
    void setVoiceProgress(float progress) {
        if (this.voiceBar != null) {
            this.voiceBar.setProgress(progress);
        }
    }

    /**
     * Idle or ended counts as not playing even while playWhenReady is set, so the play button
     * shows.
     */
    private boolean isPlayingState() {
        // Buffering with playWhenReady set counts as playing, so the pause button shows while
        // loading.
        return player != null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    public void setTitle(String title) {
        // Stored even while no title view exists, so a later bindViews applies it.
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }

    }

    /**
     * Rebuilding drops the old view references; bindViews finds them again, re-adds listeners and
     * restores the stored title, and updateAll refreshes the new buttons and progress.
     */
    public void onConfigurationChanged(boolean landscape) {
        this.removeAllViews();
        // The layout follows the argument rather than isLandscape, so the caller's value decides.
        if (landscape) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.exo_playback_control_view_landscape, this);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.exo_playback_control_view, this);
        }

        this.bindViews();
        // updateAll does nothing while hidden or detached, so a hidden rebuilt view keeps the
        // inflated button state until the next show.
        this.updateAll();
    }

    /**
     * Only ORIENTATION_PORTRAIT and 7 count as portrait. Any other value, including 0 (undefined),
     * selects the landscape layout.
     */
    private boolean isLandscape() {
        int ori = getResources().getConfiguration().orientation;
        return ori != 7 && ori != Configuration.ORIENTATION_PORTRAIT;
    }

    private void bindViews() {
        // The casts assume these ids are a TextView, a TimeBar and a WeProgressBar in both
        // layouts; any other type throws ClassCastException.
        this.durationView = (TextView) this.findViewById(R.id.exo_duration);
        this.positionView = (TextView) this.findViewById(R.id.exo_position);
        this.progressBar = (TimeBar) this.findViewById(R.id.exo_progress);
        // Each newly inflated bar gets eventListener once; the discarded bar keeps its listener
        // but is no longer in the view tree.
        if (this.progressBar != null) {
            this.progressBar.addListener(this.eventListener);
        }

        this.playView = this.findViewById(R.id.exo_play);
        if (this.playView != null) {
            this.playView.setOnClickListener(this.eventListener);
        }

        this.pauseView = this.findViewById(R.id.exo_pause);
        if (this.pauseView != null) {
            this.pauseView.setOnClickListener(this.eventListener);
        }

        this.fullScreenView = this.findViewById(R.id.fullScreen);
        if (this.fullScreenView != null) {
            this.fullScreenView.setOnClickListener(this.eventListener);
        }

        this.landscapeBackView = this.findViewById(R.id.landcape_back);
        if (this.landscapeBackView != null) {
            this.landscapeBackView.setOnClickListener(this.eventListener);
        }

        this.titleView = (TextView) this.findViewById(R.id.title);
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }

        this.voiceMenuView = this.findViewById(R.id.voice_menu_layout);
        if (this.voiceMenuView != null) {
            this.voiceMenuView.setOnClickListener(this.eventListener);
        }

        this.voiceBar = (WeProgressBar) this.findViewById(R.id.voice_bar);
    }

    /**
     * The result is cached once found. While no ancestor implements IVideoViewGroup, the walk
     * repeats on each call and returns null.
     */
    private IVideoViewGroup getVideoRootView() {
        if (videoRootView == null) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof IVideoViewGroup) {
                    videoRootView = (IVideoViewGroup) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }

        return videoRootView;
    }

    /**
     * Receives scrub events from the time bar, clicks from every control button, and state changes
     * forwarded by PlayerHost.
     */
    public final class ControlEventListener extends Player.DefaultEventListener implements View.OnClickListener, TimeBar.OnScrubListener {
        /**
         * Auto-hide is cancelled while dragging; onScrubStop reschedules it.
         */
        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            PlayerControlView.this.removeCallbacks(PlayerControlView.this.hideAction);
            PlayerControlView.this.scrubbing = true;
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
            // Only the text follows the drag; the player is not sought until onScrubStop.
            if (PlayerControlView.this.positionView != null) {
                PlayerControlView.this.positionView.setText(Util.getStringForTime(PlayerControlView.this.formatBuilder, PlayerControlView.this.formatter, position));
            }

        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            PlayerControlView.this.scrubbing = false;
            // A cancelled scrub only restarts the timer; the next updateProgress rewrites the
            // position text.
            if (!canceled && PlayerControlView.this.player != null) {
                PlayerControlView.this.seekToPosition(position);
            }

            PlayerControlView.this.scheduleHide();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The same work as updateAll, and both calls skip it while hidden or detached.
            PlayerControlView.this.updateButtons();
            PlayerControlView.this.updateProgress();
        }

        @Override
        public void onClick(View view) {
            if (PlayerControlView.this.player != null) {
                if (PlayerControlView.this.playView == view) {
                    // Play and pause change only playWhenReady; the buttons swap when the
                    // resulting state change reaches onPlayerStateChanged.
                    PlayerControlView.this.player.setPlayWhenReady(true);
                } else if (PlayerControlView.this.pauseView == view) {
                    PlayerControlView.this.player.setPlayWhenReady(false);
                } else if (PlayerControlView.this.fullScreenView == view || PlayerControlView.this.landscapeBackView == view) {
                    // Both buttons toggle orientation. The root view is told before the
                    // orientation request, and nothing happens unless the context is an Activity.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        // The direction comes from isLandscape, so with an undefined orientation a
                        // press asks for portrait.
                        if (isLandscape()) {
                            if (getVideoRootView() != null)
                                getVideoRootView().preExitFullscreen();
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            if (getVideoRootView() != null)
                                getVideoRootView().preEnterFullscreen();
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
            }

            // Any click, even without a player, restarts the hide timer.
            PlayerControlView.this.scheduleHide();
        }
    }
}
