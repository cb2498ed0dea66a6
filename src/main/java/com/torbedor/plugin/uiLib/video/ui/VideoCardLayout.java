/*
 * Shows a video card: a cover with duration, loading, mobile-data, network-failure and replay
 * overlays, over a player view created on demand. start() checks the network and either shows an
 * overlay or builds a player through createPlayer, configurePlayer and addView, then registers the
 * card with its nearest IVideoViewGroup ancestor. The player reports back through the
 * PlayerCallback methods, which hide the cover on the first frame, save the resume position and
 * tear down on stop, error or completion. All overlay changes go through updateState, keyed by the
 * STATUS constants. The fields stopped, playStarted, pausedByScroll and seekPosition carry state
 * between these calls and the scroll, fullscreen and audio-focus paths.
 */
package com.torbedor.plugin.uiLib.video.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.torbedor.iReader.module.idriver.uiLib.IVideoCardView;
import com.torbedor.iReader.module.idriver.uiLib.bean.VideoInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.IVideoViewGroup;
import com.torbedor.iReader.ui.view.widget.RoundImageView;
import com.torbedor.iReader.voice.util.TimeUtils;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;
import com.torbedor.plugin.uiLib.util.ImageUtil;
import com.torbedor.plugin.uiLib.util.StringUtil;
import com.torbedor.plugin.uiLib.video.player.AudioFocusHelper;
import com.torbedor.plugin.uiLib.video.player.PlayerCallback;
import com.torbedor.plugin.uiLib.video.player.VideoPlayer;
import com.torbedor.plugin.uiLib.video.player.exo.ExoVideoView;
import com.torbedor.plugin.uiLib.video.player.mediaplayer.MediaPlayerWrapper;

/**
 * The card is its own PlayerCallback, set on each new player. The package-private fields are read
 * or cleared by the listener classes in this package.
 */
public class VideoCardLayout extends RelativeLayout implements IVideoCardView, PlayerCallback {
    /**
     * Height-to-width ratio for inline cards, shared by every instance because it is static: a
     * 1080-pixel-wide card is measured 607 pixels high (0.5625 × 1080 = 607.5, truncated).
     */
    public static float aspectRatio = 0.5625f;

    /**
     * Overlay states consumed by updateState. STATUS_MOBILE_DATA is package-visible and is also
     * stored as the description button's tag.
     */
    private static final int STATUS_INIT = 1;
    private static final int STATUS_NET_FAIL = 2;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_STOP = 4;
    private static final int STATUS_PLAY_COMPLETE = 5;
    private static final int STATUS_HIDE_COVER = 6;
    private static final int STATUS_ONCONFIGURATION_CHANGE = 7;
    static final int STATUS_MOBILE_DATA = 8;

    private Context context;
    /**
     * The layer holding the cover image and overlays. It is hidden on the first video frame and
     * faded back in by CoverFadeListener after a completed play.
     */
    View cover;

    private RoundImageView coverImage;
    private View maskView;

    private View initLayout;
    private View initPlayLayout;
    private TextView totalTimeText;

    private View loadingView;

    private View descLayout;
    private TextView descText;
    private TextView descButton;
    private View landscapeBack;

    private String title;
    private String durationText;
    private String sizeText;
    private String netTipText;
    private String playText;
    private String replayText;
    private String refreshText;

    private VideoInfo videoInfo;
    /**
     * Null whenever no playback is set up. stopImmidate, onStop and CoverFadeListener clear it,
     * and start() builds a new one only while it is null.
     */
    VideoPlayer player;

    /**
     * vertical and fullscreen make onMeasure skip the aspect-ratio height and are pushed into the
     * player by configurePlayer; ExitFullscreenClickListener reads both.
     */
    boolean vertical;
    boolean fullscreen;
    boolean mobileDataAllowed;//流量可继续播放

    /**
     * Where the card sat when first configured: parent, child index, background and layout params.
     * getOriginParent captures them once and configurePlayer hands them to ExoVideoView.
     */
    private ViewGroup originParent;
    private Drawable originBackground;
    private ViewGroup.LayoutParams originLayoutParams;
    private int originIndex;

    private AudioFocusHelper focusController;

    /**
     * Set only when pauseByScroll ran with a player present. playByScroll acts only while it is
     * set, and both start() and playByScroll clear it.
     */
    private boolean pausedByScroll;

    /**
     * True after a stop until startPlayer or the scroll rebuild runs; while it is true, a late
     * onPlayFrame does not hide the cover.
     */
    private boolean stopped;

    /**
     * Slot index stored for callers and only read back by getPosition.
     */
    private int position;

    /**
     * Position the next player seeks to after start. It is filled by setSeek, pauseByScroll and
     * onStop, and when above zero the stop and init overlays offer play instead of replay.
     */
    private int seekPosition;

    /**
     * Set on the first rendered frame; stop() uses it to choose the fade-out path over an
     * immediate teardown. stop() and onStop reset it.
     */
    private boolean playStarted;

    /**
     * Nearest IVideoViewGroup ancestor, found in startPlayer. onConfigurationChanged reacts only
     * while this card is that group's current video view.
     */
    IVideoViewGroup parentGroup;

    public VideoCardLayout(Context context) {
        this(context, null);
    }

    public VideoCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Reads the button and tip strings from the app context, inflates the card layout into this
     * view and wires the three click listeners. The audio-focus helper is built last, with this
     * card passed to it.
     */
    private void initView(Context context) {
        this.context = context;
        netTipText = PluginRely.getAppContext().getString(R.string.video_tip_net);
        playText = PluginRely.getAppContext().getString(R.string.video_btn_play);
        refreshText = PluginRely.getAppContext().getString(R.string.video_btn_refresh);
        replayText = PluginRely.getAppContext().getString(R.string.video_btn_replay);
        // Every new card starts without consent, so start() shows the mobile-data overlay on any
        // net type other than -1 or 3 until this flag is set.
        mobileDataAllowed = false;

        inflate(context, R.layout.video_item, this);

        cover = findViewById(R.id.cover);

        coverImage = (RoundImageView) findViewById(R.id.iv);
        maskView = findViewById(R.id.video_bg_mask);

        initLayout = findViewById(R.id.video_layout_init);
        initPlayLayout = findViewById(R.id.video_layout_init_play);
        totalTimeText = (TextView) findViewById(R.id.video_layout_init_totaltime);
        totalTimeText.setTypeface(PluginRely.getTypefaceNumber());

        loadingView = findViewById(R.id.video_layout_loading);

        descLayout = findViewById(R.id.video_layout_desc);
        descText = (TextView) findViewById(R.id.video_desc_tv);
        descButton = (TextView) findViewById(R.id.video_desc_btn);
        landscapeBack = findViewById(R.id.landcape_back);

        initPlayLayout.setOnClickListener(new PlayClickListener(this));
        descButton.setOnClickListener(new DescButtonClickListener(this));
        landscapeBack.setOnClickListener(new ExitFullscreenClickListener(this));

        focusController = new AudioFocusHelper(getContext(), this);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * On each ACTION_DOWN, a fullscreen card stops its parents from intercepting the gesture. The
     * host gesture is enabled only when the card is neither fullscreen nor playing and, for an
     * ExoVideoView, its controls are hidden. For example, a paused Exo card with controls shown
     * disables it. The event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (fullscreen) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            boolean playing = fullscreen || isPlaying();
            boolean enable = !playing;
            if (!playing && player != null && player instanceof ExoVideoView) {
                enable = !((ExoVideoView) player).isControlViewVisible();
            }
            PluginRely.enableGesture(enable);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isStoped() {
        return stopped;
    }

    /**
     * A String tag equal to "onPause" pauses playback, and any tag is then stored as usual.
     */
    @Override
    public void setTag(Object tag) {
        if (tag != null && tag instanceof String) {
            if ("onPause".equals(tag)) {
                pause();
            }
        }
        super.setTag(tag);
    }

    /**
     * Inline cards take their height from the width: the width spec's size times aspectRatio,
     * forced EXACTLY, so 720 wide gives 405 high. Fullscreen or vertical cards keep the parent's
     * specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullscreen || vertical) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (aspectRatio * width);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Calls are heard only while the card is in a window, so a card that is gone leaves no
     * listener behind in the system service.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusController.listenCalls(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        focusController.listenCalls(false);
    }

    /**
     * Only the card that parentGroup reports as current reacts. It turns fullscreen when the new
     * orientation is not portrait (value 7 is also treated as portrait) and the app is not in
     * multi-window mode, so a landscape rotation in multi-window keeps it inline.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (parentGroup != null && this == parentGroup.getCurVideoView()) {
            boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == 7;
            boolean shouldFull = !portrait && !PluginRely.isInMultiWindowMode();
            setFullscreen(shouldFull);
        }
    }

    /**
     * Does nothing while a player exists. Otherwise net type -1 shows the network-failure overlay,
     * type 3 or prior mobile-data consent starts playback, and any other type shows the
     * mobile-data overlay.
     */
    public void start() {
        pausedByScroll = false;
        if (player == null) {
            int type = PluginRely.getNetType();
            if (type == -1) {
                updateState(STATUS_NET_FAIL);
            } else if (type == 3 || mobileDataAllowed) {
                startPlayer();
            } else {
                updateState(STATUS_MOBILE_DATA);
            }
        }
    }

    /**
     * A null videoInfo leaves everything unchanged. configurePlayer runs before addView, and its
     * first call records the card's current parent, index, background and layout params. Adding at
     * index 0 draws the player beneath the cover and overlays, which stay over it until the first
     * frame.
     */
    private void startPlayer() {
        if (videoInfo == null) {
            return;
        }
        createPlayer();
        player.setCallback(this);

        configurePlayer();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView((View) player, 0, params);
        player.setTitle(title);
        player.setImmersive(videoInfo.mImmersive);
        player.start(videoInfo.mVideoUrl);
        // Resumes at seekPosition, which is zero for a fresh start.
        player.seekTo(seekPosition);
        updateState(STATUS_PLAYING);
        // Cleared after the state update so that onPlayFrame from this player will hide the cover.
        stopped = false;

        // Walks up the ancestors to the first IVideoViewGroup and registers this card as its
        // current video view. With none found, parentGroup stays null, and both configuration
        // changes and the exit-fullscreen button skip the group.
        parentGroup = null;
        ViewParent vg = this.getParent();
        while (vg != null) {
            if (vg instanceof IVideoViewGroup) {
                parentGroup = (IVideoViewGroup) vg;
                parentGroup.setCurVideoView(this);
                break;
            }
            vg = vg.getParent();
        }
    }

    /**
     * Tears the player down at once: stops it, detaches its view (a removal failure is printed and
     * ignored), drops the reference and shows the stopped overlay. stopped is set first so frames
     * arriving meanwhile keep the cover shown. seekPosition is left as is, so a caller that wants
     * to resume saves it beforehand, as pauseByScroll does.
     */
    public void stopImmidate() {
        stopped = true;
        if (player != null) {
            player.stop();
            try {
                removeView((View) player);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
        updateState(STATUS_STOP);
        focusController.releaseFocus();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Once a frame has rendered (playStarted) on Jelly Bean or later, the player is stopped but
     * left attached under the completed overlay, and the one-second cover fade removes it.
     * Otherwise the card falls back to stopImmidate. Both paths end with playStarted false and
     * audio focus released.
     */
    public void stop() {
        stopped = true;
        if (player != null && playStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            player.stop();
            updateState(STATUS_PLAY_COMPLETE);
        } else {
            stopImmidate();
        }

        playStarted = false;
        focusController.releaseFocus();
    }

    /**
     * Resumes after pauseByScroll and does nothing unless that pause happened. With the argument
     * true on Ice Cream Sandwich or later, a torn-down player is rebuilt only on net type 3 with
     * no player present, seeking to the saved position; unlike startPlayer, this leaves
     * parentGroup as it was. Otherwise an existing player resumes and takes audio focus. The flag
     * is cleared in every case, so a rebuild skipped because of the network is not retried here.
     */
    public void playByScroll(boolean pauseByScroll) {
        if (pausedByScroll) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && pauseByScroll) {
                if (PluginRely.getNetType() == 3 && player == null) {
                    if (videoInfo == null) {
                        return;
                    }
                    createPlayer();
                    configurePlayer();
                    player.setCallback(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    addView((View) player, 0, params);
                    player.setTitle(title);
                    player.setImmersive(videoInfo.mImmersive);
                    player.start(videoInfo.mVideoUrl);
                    player.seekTo(seekPosition);
                    updateState(STATUS_PLAYING);
                    stopped = false;
                }
            } else {
                if (player != null) {
                    player.play();
                    focusController.requestFocus();
                }
            }
        }

        pausedByScroll = false;
    }

    /**
     * Requests audio focus even when there is no player.
     */
    public void play() {
        if (player != null) {
            player.play();
        }
        focusController.requestFocus();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * With stopByScroll on Ice Cream Sandwich or later, the player's position is saved into
     * seekPosition and the player is torn down, so playByScroll can rebuild and seek; otherwise it
     * only pauses. Without a player the pause flag is not set, but audio focus is released in
     * every case.
     */
    public void pauseByScroll(boolean stopByScroll) {
        if (player != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && stopByScroll) {
                seekPosition = (int) player.getPosition();
                stopImmidate();
            } else {
                pause();
            }
            pausedByScroll = true;
        }
        focusController.releaseFocus();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPlay() {

    }

    /**
     * First rendered frame: hides the cover and marks playStarted unless a stop already ran; focus
     * is requested regardless.
     */
    @Override
    public void onPlayFrame() {
        if (!stopped) {
            updateState(STATUS_HIDE_COVER);
            playStarted = true;
        }
        focusController.requestFocus();
    }

    @Override
    public void onPause() {
        focusController.releaseFocus();
    }

    /**
     * Player-side stop: the player view is hidden rather than removed, and the reference is
     * dropped. The position is kept for resume only while short of the duration, so a player at
     * 60000 of 60000 restarts at 0 and the overlay offers replay.
     */
    @Override
    public void onStop() {
        playStarted = false;
        focusController.releaseFocus();
        if (player != null) {
            ((View) player).setVisibility(View.GONE);
            if (player.getPosition() < player.getDuration()) {
                seekPosition = (int) player.getPosition();
            } else {
                seekPosition = 0;
            }
            player = null;
        }
        updateState(STATUS_STOP);
    }

    /**
     * Errors and completion both go through stop(), so either fades out when playback had started.
     */
    @Override
    public void onError() {
        stop();
    }

    @Override
    public void onCompeleted() {
        stop();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Idle with an invalid network tears the player down and shows the net-failure overlay.
        if (playbackState == Player.STATE_IDLE && PluginRely.isNetInvalid()) {
            stopImmidate();
            updateState(STATUS_NET_FAIL);
        }
    }

    public View getVideoCardView() {
        return this;
    }

    /**
     * A null videoInfo is stored but leaves the title, texts and overlay as they were. Otherwise
     * the title, formatted duration and size tip are derived from it, corner clipping follows
     * mRadius, and the init overlay is drawn, which loads the cover image.
     */
    public void setData(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (this.videoInfo != null) {
            this.title = videoInfo.mTitle;
            try
            {
                // mTotalTime is multiplied by 1000 before formatting, so "95" becomes 95000. An
                // unparsable value shows no duration.
                this.durationText = TimeUtils.timeToMediaString(Integer.parseInt(videoInfo.mTotalTime) * 1000);
            }
            catch (Exception e) {
                this.durationText = "";
            }

            if (StringUtil.isEmptyNull(videoInfo.mStrSize)) {
                this.sizeText = "";
            } else {
                // The size string fills the video_tip_size format. A null or empty size yields no
                // text, which hides descText in the mobile-data overlay.
                this.sizeText = String.format(PluginRely.getAppContext().getString(R.string.video_tip_size), videoInfo.mStrSize);
            }
            //设置圆角
            enableCornerRadio(videoInfo.mRadius > 0);
            updateState(STATUS_INIT);
        }
    }

    /**
     * On Lollipop or later this always installs a provider with a fixed 10 dp radius, whatever
     * mRadius is; enable only switches clipping to it. On earlier versions it does nothing.
     */
    public void enableCornerRadio(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new RoundOutlineProvider(CommonUtil.dipToPixel(getContext(), 10)));
            setClipToOutline(enable);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        /**
         * Builds the outline in the view's own coordinates: the global rect only supplies an
         * origin that is subtracted again, so a card measured 1080 by 607 gets the round rect (0,
         * 0, 1080, 607).
         */
        @Override
        public void getOutline(View view, Outline outline) {
            Rect selfRect = new Rect();
            view.getGlobalVisibleRect(selfRect);
            selfRect.right = selfRect.left + view.getMeasuredWidth();
            selfRect.bottom = selfRect.top + view.getMeasuredHeight();
            Rect bound = new Rect(0, 0, selfRect.right - selfRect.left, selfRect.bottom - selfRect.top);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outline.setRoundRect(bound, radius);
            }
        }
    }

    /**
     * True once the first frame has hidden the cover, until a stop or another state shows it
     * again.
     */
    public boolean isPlayerFocus() {
        return cover.getVisibility() != View.VISIBLE;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPauseByScroll() {
        return pausedByScroll;
    }

    /**
     * Fullscreen paints black behind the video and turns off corner clipping; leaving it restores
     * a transparent background and clipping according to mRadius. The overlay sizes are then
     * switched, and the player, if any, is told.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;

        if (fullscreen) {
            setBackgroundColor(Color.BLACK);
            enableCornerRadio(false);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            enableCornerRadio(videoInfo.mRadius > 0);
        }
        updateState(STATUS_ONCONFIGURATION_CHANGE);

        if (player != null) {
            player.onConfigurationChanged(fullscreen);
        }
    }

    public void setSeek(int position) {
        seekPosition = position;
    }

    /**
     * Live player position, or 0 without a player; this is not the saved seekPosition.
     */
    public int getSeek() {
        return player != null ? (int) player.getPosition() : 0;
    }

    /**
     * Forwards the key to the player view and always returns false, so it is never consumed here,
     * whatever the player did.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player instanceof View) {
            ((View) player).onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Captures the parent, the card's index in it, the parent's background and the card's layout
     * params on the first call only; later calls return the cached parent even if the card has
     * since moved. The card must have a ViewGroup parent at that first call.
     */
    private View getOriginParent()
    {
        if (originParent == null)
        {
            originParent = (ViewGroup) this.getParent();
            originIndex = originParent.indexOfChild(this);
            originBackground = originParent.getBackground();
            originLayoutParams = this.getLayoutParams();
        }
        return originParent;
    }

    /**
     * Both player types get vertical, fullscreen and this container; only ExoVideoView also gets
     * the original parent, index, layout params and background.
     */
    private void configurePlayer() {
        if (player != null) {
            if (player instanceof ExoVideoView) {
                ((ExoVideoView) player).setVertical(vertical);
            } else if (player instanceof MediaPlayerWrapper) {
                ((MediaPlayerWrapper) player).setVertical(vertical);
            }
            if (player instanceof ExoVideoView) {
                ((ExoVideoView) player).setFullscreen(fullscreen);
            } else if (player instanceof MediaPlayerWrapper) {
                ((MediaPlayerWrapper) player).setFullscreen(fullscreen);
            }
            if (player instanceof ExoVideoView) {
                ((ExoVideoView) player).setContainer(this);
            } else if (player instanceof MediaPlayerWrapper) {
                ((MediaPlayerWrapper) player).setContainer(this);
            }
            // This must run before the three calls that follow, because getOriginParent fills
            // originIndex, originLayoutParams and originBackground on its first call.
            if (player instanceof ExoVideoView)
                ((ExoVideoView) player).setContainerParent((ViewGroup) getOriginParent());
            if (player instanceof ExoVideoView)
                ((ExoVideoView) player).setContainerIndex(originIndex);
            if (player instanceof ExoVideoView)
                ((ExoVideoView) player).setContainerParentLayoutParams(originLayoutParams);
            if (player instanceof ExoVideoView)
                ((ExoVideoView) player).setContainerParentBackground(originBackground);
        }
    }

    /**
     * Jelly Bean or later uses ExoVideoView, earlier versions MediaPlayerWrapper; an existing
     * player is kept.
     */
    private void createPlayer() {
        if (player == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                player = new ExoVideoView(context);
            } else {
                player = new MediaPlayerWrapper(context);
            }
        }
    }

    /**
     * Sets the visibility and text of the overlays for one state; an unknown value changes
     * nothing.
     */
    private void updateState(int action) {
        switch (action) {
            // Only resizes the description button and toggles the back button and cover radius.
            // Fullscreen gives a 100 × 40 dp landscape button and a square cover; inline gives 60
            // × 24 dp with the cover radius from mRadius. Other layers keep their visibility.
            case STATUS_ONCONFIGURATION_CHANGE:
                if (fullscreen) {
                    int width = CommonUtil.dipToPixel(100);
                    int height = CommonUtil.dipToPixel(40);
                    int descResId = R.drawable.select_vedio_desc_landlscape;
                    this.landscapeBack.setVisibility(View.VISIBLE);
                    this.coverImage.setRadius(0);
                    descButton.getLayoutParams().width = width;
                    descButton.getLayoutParams().height = height;
                    descButton.setBackgroundResource(descResId);
                } else {
                    int width = CommonUtil.dipToPixel(60);
                    int height = CommonUtil.dipToPixel(24);
                    int descResId = R.drawable.select_vedio_desc;
                    this.landscapeBack.setVisibility(View.GONE);
                    this.coverImage.setRadius(videoInfo.mRadius);
                    descButton.getLayoutParams().width = width;
                    descButton.getLayoutParams().height = height;
                    descButton.setBackgroundResource(descResId);
                }
                break;
            // A saved position above zero shows the resume overlay with the play label. Otherwise
            // the first-play layout shows the total time, or an empty label when the duration is
            // unknown.
            case STATUS_INIT:
                cover.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                if (seekPosition > 0) {
                    maskView.setVisibility(View.VISIBLE);
                    descLayout.setVisibility(View.VISIBLE);
                    initLayout.setVisibility(View.GONE);
                    descText.setVisibility(View.GONE);
                    descButton.setText(seekPosition > 0 ? playText : replayText);
                } else {
                    maskView.setVisibility(View.GONE);
                    descLayout.setVisibility(View.GONE);
                    initLayout.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmptyNull(durationText)) {
                        totalTimeText.setText(durationText);
                    } else {
                        totalTimeText.setText("");
                    }
                }
                ImageUtil.loadImageQuick(coverImage, videoInfo.mImgUrl
                        , null);
                if (videoInfo.mRadius > 0)
                    coverImage.setRadius(videoInfo.mRadius);
                break;
            // Keeps the cover up with the loading view on top until onPlayFrame switches to
            // STATUS_HIDE_COVER.
            case STATUS_PLAYING:
                cover.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.GONE);
                initLayout.setVisibility(View.GONE);
                break;
            case STATUS_HIDE_COVER:
                cover.setVisibility(View.GONE);
                break;
            // A saved position offers play and none offers replay. After a completed play, the
            // cover fades in from alpha 0 to 1 over 1000 ms, and CoverFadeListener removes the
            // player at the end.
            case STATUS_STOP:
            case STATUS_PLAY_COMPLETE:
                cover.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                initLayout.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                descButton.setText(seekPosition > 0 ? playText : replayText);
                if (STATUS_PLAY_COMPLETE == action) {
                    ValueAnimator alphaAnimUp = ValueAnimator.ofFloat(0, 1);
                    alphaAnimUp.setDuration(1000);
                    alphaAnimUp.addUpdateListener(new CoverFadeListener(this));
                    alphaAnimUp.start();
                }
                break;
            // The size tip shows only when sizeText is non-empty. The button is tagged with
            // STATUS_MOBILE_DATA, and no other state here resets that tag.
            case STATUS_MOBILE_DATA:
                cover.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                initLayout.setVisibility(View.GONE);
                if (StringUtil.isEmptyNull(sizeText)) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(sizeText);
                }
                descButton.setText(playText);
                descButton.setTag(STATUS_MOBILE_DATA);
                break;
            // The net tip and refresh label replace whatever description was shown.
            case STATUS_NET_FAIL:
                cover.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                initLayout.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                descText.setText(netTipText);
                descButton.setText(refreshText);
                break;
        }
    }

}
