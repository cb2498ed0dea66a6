/*
 * Shows a SimpleExoPlayer's video in a view. The constructor inflates the layout, puts a
 * SurfaceView into the resize frame and swaps the controller placeholder for a PlayerControlView.
 * setPlayer then links the player to the surface, the controls and this view as listener. From
 * then on the player drives the view: each state change may show the controls, goes to the
 * controls' listener and then to the PlayerCallback, and each size change resets the frame's
 * ratio. The container setters must be called before onConfigurationChanged, because its posted
 * move reads them when it runs.
 */
package com.torbedor.plugin.uiLib.video.player.exo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.video.player.PlayerCallback;

/**
 * Hosts the video SurfaceView inside a PlayerResizeView, plus a PlayerControlView that replaces
 * the layout placeholder; the ExoVideoView counterpart of mediaplayer.PlayerView. It hears the
 * player's states and passes them on to the controls and the callback. For fullscreen it moves
 * the container (the card) between its parent and the Activity's content.
 */
public class PlayerHost extends FrameLayout implements Player.EventListener, SimpleExoPlayer.VideoListener {
    /**
     * Timeout while playing; showController passes 0 when the controls should stay up.
     */
    private static final int CONTROL_SHOW_TIMEOUT_MS = 3000;
    /**
     * Optional: state changes reach the callback only while it is set.
     */
    private PlayerCallback videoCallback;
    private final PlayerResizeView resizeView;
    private final SurfaceView surfaceView;
    private final PlayerControlView controlView;
    /**
     * Null until setPlayer. onTouchEvent checks it. The other readers run only once the player has
     * called this view back, so by then it is set.
     */
    private SimpleExoPlayer player;
    /**
     * When vertical is true, the fullscreen move never happens. fullscreen is the last state given
     * to setFullscreen or onConfigurationChanged, and a move runs only when a new value differs
     * from it.
     */
    private boolean vertical;
    private boolean fullscreen;
    /**
     * The card to move and where it came from: its parent, its index there, its layout params and
     * the parent's background. All of them are used when fullscreen ends.
     */
    private View container;
    private ViewGroup containerParent;
    private int containerIndex;
    private ViewGroup.LayoutParams containerParentLayoutParams;
    private Drawable containerParentBackground;

    public PlayerHost(Context context) {
        super(context);
        // The layout must hold a PlayerResizeView with id exo_content_frame and a view
        // exo_controller_placeholder inside a ViewGroup. Both are looked up and cast below.
        LayoutInflater.from(context).inflate(R.layout.exo_simple_player_view, this);
        this.resizeView = (PlayerResizeView) findViewById(R.id.exo_content_frame);
        // Mode 0 lets the ratio from onVideoSizeChanged shape the frame.
        this.resizeView.setResizeMode(0);
        // Index 0 places the surface beneath the frame's other children; the player takes the
        // surface from the holder.
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.resizeView.addView(this.surfaceView, 0);

        // The controller takes the placeholder's layout params and child index, so it keeps its
        // size and stacking order.
        View controllerPlaceholder = this.findViewById(R.id.exo_controller_placeholder);
        this.controlView = new PlayerControlView(context);
        this.controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
        ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
        int placeholderIndex = parent.indexOfChild(controllerPlaceholder);
        // Removing the placeholder first frees its slot, so adding at the same index puts the
        // controller exactly where the placeholder was.
        parent.removeView(controllerPlaceholder);
        parent.addView(this.controlView, placeholderIndex);
        // Controls start hidden; a touch or a state change shows them.
        this.controlView.hide();
    }

    /**
     * Registers this view for state and size events, gives the player the surface holder, and
     * hands the same player to the controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.addListener(this);
        player.addVideoListener(this);
        // The holder is passed rather than a Surface, so the player can follow the surface as it
        // is created and destroyed.
        player.setVideoSurfaceHolder(this.surfaceView.getHolder());
        controlView.setPlayer(player);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down shows hidden controls or hides visible ones; other actions are not
        // consumed.
        if (player != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!controlView.isVisible()) {
                this.maybeShowController(true);
            } else {
                controlView.hide();
            }
            // Returning true on the down also sends the rest of the gesture here, where those
            // events fall through to the false below.
            return true;
        }

        // With no player yet, touches pass through without being consumed.
        return false;
    }

    /**
     * Shows the controls when forced, when they are already up with no timeout, or when they
     * should stay up; in the last case they get no timeout.
     */
    private void maybeShowController(boolean isForcedShow) {
        // Example: controls visible with timeout 0 count as showing indefinitely. A change to
        // playing then still calls show() and sets the 3000 ms timeout, so they can hide again.
        boolean wasShowingIndefinitely = controlView.isVisible() && controlView.getShowTimeoutMs() <= 0;
        boolean shouldShowIndefinitely = this.shouldKeepControllerShown();
        if (isForcedShow || wasShowingIndefinitely || shouldShowIndefinitely) {
            // A forced show by touch while paused still gets timeout 0, so the controls stay until
            // the next tap.
            controlView.setShowTimeoutMs(shouldShowIndefinitely ? 0 : CONTROL_SHOW_TIMEOUT_MS);
            controlView.show();
        }
    }

    /**
     * Idle, ended or paused keeps the controls shown.
     */
    private boolean shouldKeepControllerShown() {
        int playbackState = player.getPlaybackState();
        // Paused means playWhenReady is false. A buffering player that is meant to play therefore
        // does not keep the controls up.
        return playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !player.getPlayWhenReady();
    }

    /**
     * Called by the player on each change. It may show the controls, lets them refresh, then
     * reports to the callback: every state to onPlayerStateChanged, ready also to onPlayFrame and
     * ended to onCompeleted.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The show decision reads the player's current state through shouldKeepControllerShown,
        // not the arguments passed in.
        maybeShowController(false);
        controlView.eventListener.onPlayerStateChanged(playWhenReady, playbackState);
        if (videoCallback != null) {
            videoCallback.onPlayerStateChanged(playWhenReady, playbackState);
            // Buffering and idle reach only onPlayerStateChanged. onPlayFrame fires on every READY
            // report, and a pause is reported as READY with playWhenReady false, so it fires then
            // too.
            switch (playbackState) {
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
     * As mediaplayer.PlayerView: the ratio is width × pixel ratio / height, and a zero dimension
     * falls back to 1.0.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Example: 1440x1080 with pixel ratio 1.333 gives about 1.777. The unapplied rotation is
        // not taken into account.
        this.resizeView.setAspectRatio(height == 0 || width == 0 ? 1.0F : width * pixelWidthHeightRatio / height);
    }

    public PlayerControlView getController() {
        return controlView;
    }

    public void setVideoCallback(PlayerCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * Sets the starting state without moving anything, so the next onConfigurationChanged compares
     * against it.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Leaving fullscreen re-adds the card from these values, so they must describe its place in
     * the parent before it was moved.
     */
    public void setContainer(View container) {
        this.container = container;
    }

    public void setContainerParent(ViewGroup containerParent) {
        this.containerParent = containerParent;
    }

    public void setContainerIndex(int containerIndex) {
        this.containerIndex = containerIndex;
    }

    public void setContainerParentLayoutParams(ViewGroup.LayoutParams containerParentLayoutParams) {
        this.containerParentLayoutParams = containerParentLayoutParams;
    }

    public void setContainerParentBackground(Drawable containerParentBackground) {
        this.containerParentBackground = containerParentBackground;
    }

    /**
     * Entering fullscreen moves the container out of its parent into the Activity's content,
     * filling it; leaving puts it back into the parent at its index with its layout params, and
     * gives the parent its background again. A call that does not change fullscreen moves nothing.
     * A vertical container is not moved, as the host shows it full screen itself. The move is
     * posted, so the parent that is handing the configuration to its children finishes first.
     */
    public void onConfigurationChanged(final boolean fullscreen) {
        // For a context that is not an Activity, or in vertical mode, only the new state is
        // recorded at the end.
        if (this.fullscreen != fullscreen && !this.vertical && getContext() instanceof Activity) {
            // android.R.id.content is the Activity's content frame, so the card fills the window's
            // content area.
            final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (fullscreen) {
                        // The card is removed first, because a view that already has a parent
                        // cannot be added to another.
                        containerParent.removeView(container);
                        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        content.removeView(container);
                        // The saved index and params put the card back at its size and in its
                        // place among its siblings.
                        containerParent.addView(container, containerIndex, containerParentLayoutParams);
                        containerParent.setBackground(containerParentBackground);
                    }
                }
            });
        }
        // The new state is recorded at once, even though the move runs later, so a quick second
        // call compares against it.
        this.fullscreen = fullscreen;
    }
}
