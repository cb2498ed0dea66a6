/*
 * Video surface plus controls for MediaPlayerWrapper. It inflates a layout, puts a SurfaceView
 * into the resize frame and swaps a PlayerControlView in for the controller placeholder. Surface
 * callbacks drive the player: creation hands over the surface, which starts async preparation, and
 * destruction stops and releases it. The wrapper pushes state changes into onPlayerStateChanged,
 * which adjusts controller visibility and forwards to the control view and the callback. Touch,
 * trackball and key input show or hide the controls. The timeout is 3000 ms while playing, and
 * there is none while idle, ended or paused.
 */
package com.torbedor.plugin.uiLib.video.player.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.video.player.PlayerCallback;
import com.torbedor.plugin.uiLib.video.player.exo.PlayerResizeView;

public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private PlayerCallback videoCallback;
    private final SurfaceView surfaceView;
    private final PlayerResizeView resizeView;
    private final PlayerControlView controlView;
    private MediaPlayerWrapper player;
    /**
     * True exactly when controlView exists; it guards the controller calls that follow.
     */
    private boolean useController;
    /**
     * 3000 ms with a controller, else 0; used whenever the controls should not stay up
     * indefinitely.
     */
    private int controlShowTimeoutMs;
    /**
     * All three flags are fixed to true. Touch hides visible controls, input shows hidden ones,
     * and idle, ended or paused playback keeps them shown.
     */
    private boolean controlHideOnTouch;
    private boolean controlAutoShow;
    private boolean controlShowOnTouch;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.exo_simple_player_view, this);
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.resizeView = (PlayerResizeView) findViewById(R.id.exo_content_frame);
        if (resizeView != null) {
            setResizeMode(resizeView, 0);
        }

        if (this.resizeView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.surfaceView = new SurfaceView(context);
            this.surfaceView.setLayoutParams(params);
            // Registering this callback is what later triggers setSurface and preparation in the
            // wrapper.
            this.surfaceView.getHolder().addCallback(this);
            // Index 0 puts the surface below the frame's other children, which draw over it.
            this.resizeView.addView(this.surfaceView, 0);
        } else {
            this.surfaceView = null;
        }

        View controllerPlaceholder = this.findViewById(R.id.exo_controller_placeholder);
        int placeholderIndex;
        if (controllerPlaceholder != null) {
            this.controlView = new PlayerControlView(context, null, 0, attrs);
            // The control view takes the placeholder's layout params and child index, so it sits
            // exactly where the layout put the placeholder.
            this.controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
            placeholderIndex = parent.indexOfChild(controllerPlaceholder);
            parent.removeView(controllerPlaceholder);
            parent.addView(this.controlView, placeholderIndex);
        } else {
            this.controlView = null;
        }
        this.controlShowTimeoutMs = this.controlView != null ? 3000 : 0;
        this.controlHideOnTouch = true;
        this.controlAutoShow = true;
        this.controlShowOnTouch = true;
        this.useController = this.controlView != null;
        // Controls start hidden; surfaceCreated or input shows them.
        this.hideController();
    }

    public void setPlayer(MediaPlayerWrapper player) {
        if (this.player != player) {
            this.player = player;
            if (this.useController) {
                controlView.setPlayer(player);
            }

        }
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // instanceof is false for null, so this also covers a layout without a resize frame.
        if (this.surfaceView instanceof SurfaceView) {
            this.surfaceView.setVisibility(visibility);
        }
    }

    /**
     * A D-pad key while the controls are hidden is consumed and only reveals them, so the first
     * press moves no focus. Any key forces the controls up before media-key and normal dispatch
     * run.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDpadKey = this.isControllerKey(event.getKeyCode());
        boolean handled = false;
        if (isDpadKey && this.useController && !controlView.isVisible()) {
            handled = true;
        }

        if (this.useController) {
            this.maybeShowController(true);
        }

        return handled || this.dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // False without a controller; otherwise the control view decides.
        return this.useController && this.controlView.dispatchMediaKeyEvent(event);
    }

    public void hideController() {
        if (controlView != null) {
            controlView.hide();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed, and only with both a controller and a player. Returning
        // true for it keeps the rest of the gesture coming to this view.
        if (this.useController && player != null) {
            int actionMasked = event.getActionMasked();
            // A touch shows hidden controls or hides visible ones; other actions are not consumed.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                if (!controlView.isVisible()) {
                    this.maybeShowController(true);
                } else if (this.controlHideOnTouch) {
                    controlView.hide();
                }
                return true;
            }
        }

        return false;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball event forces the controls up and is consumed when a player and a
        // controller exist.
        if (this.useController && player != null) {
            this.maybeShowController(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the controls when forced, when they were already up with no timeout, or when the state
     * wants them kept. Paused and touched gives timeout 0; playing and touched gives 3000 ms. An
     * unforced call while playing, with the controls on a timer or hidden, does nothing.
     */
    private void maybeShowController(boolean isForcedShow) {
        if (this.useController) {
            boolean wasShowingIndefinitely = controlView.isVisible() && controlView.getShowTimeoutMs() <= 0;
            boolean shouldShowIndefinitely = this.shouldKeepControllerShown();
            if (isForcedShow || wasShowingIndefinitely || shouldShowIndefinitely) {
                this.showController(shouldShowIndefinitely);
            }
        }

    }

    /**
     * With no player the controls stay up. With controlAutoShow false this never asks for them to
     * stay up.
     */
    private boolean shouldKeepControllerShown() {
        if (player == null) {
            return true;
        } else {
            int playbackState = player.getPlaybackState();
            // Idle, ended or paused keeps the controls shown.
            return this.controlAutoShow && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !player.isPlaying());
        }
    }

    /**
     * Timeout 0 makes the control view post no hide.
     */
    private void showController(boolean showIndefinitely) {
        if (this.useController) {
            controlView.setShowTimeoutMs(showIndefinitely ? 0 : this.controlShowTimeoutMs);
            controlView.show();
        }
    }


    private static void setResizeMode(PlayerResizeView view, int resizeMode) {
        view.setResizeMode(resizeMode);
    }

    @SuppressLint({"InlinedApi"})
    private boolean isControllerKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * On first creation the state is still idle, so maybeShowController keeps the controls up with
     * no timeout until preparation finishes. Without a player the controls are hidden instead.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setSurface(surfaceView);
            maybeShowController(false);
        } else {
            hideController();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The callback gets onStop before the player is stopped and released. The wrapper keeps the
     * released MediaPlayer instance afterwards.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoCallback != null) {
            videoCallback.onStop();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * 1280 by 720 with ratio 1.0 gives about 1.78. A zero side falls back to 1.0, so there is no
     * division by zero. The rotation argument is ignored.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (resizeView != null) {
            float videoAspectRatio = height == 0 || width == 0 ? 1.0F : width * pixelWidthHeightRatio / height;
            resizeView.setAspectRatio(videoAspectRatio);
        }
    }

    /**
     * After preparation the controls are up with no timeout. This unforced call sees that, and
     * with ready and playing it moves them to the 3000 ms timer. On ended they stay up with
     * timeout 0. The control view's listener then refreshes the buttons and progress.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        maybeShowController(false);
        if (controlView != null) {
            controlView.eventListener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        if (videoCallback != null) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY:
                    videoCallback.onPlayFrame();
                    break;
                case Player.STATE_ENDED:
                    videoCallback.onCompeleted();
                    break;
            }
        }
    }

    /**
     * Null when the layout had no controller placeholder.
     */
    public PlayerControlView getController() {
        return controlView;
    }

    /**
     * Requires the control view to exist, since it is called here without a null check.
     */
    public void setVideoCallback(PlayerCallback videoCallback) {
        this.videoCallback = videoCallback;
        controlView.setVideoCallback(videoCallback);
    }
}
