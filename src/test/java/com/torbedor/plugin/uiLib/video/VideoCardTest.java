/*
 * Robolectric tests drive one video card, made by UiLibModule's binder, inside a Group host placed
 * in a running ActivityBase, with playback on Robolectric's shadowed MediaPlayer. setUp registers
 * the clip so that prepareAsync completes after 100 ms and the media lasts 10 s. The main looper
 * is paused, so time moves only through idle(), and each test's idle lengths decide which
 * prepares, hides, fades and completions have happened. The network comes from net() before each
 * tap, and rotation from rotate(), which pushes a new configuration through the decor view.
 * Helpers read private fields by name, so renaming "player", "mediaPlayer",
 * "mOnVideoSizeChangedListener" or "progressRect" breaks them.
 */
package com.torbedor.plugin.uiLib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.driver.uilib.UiLibModule;
import com.torbedor.iReader.module.idriver.uiLib.IVideoCardView;
import com.torbedor.iReader.module.idriver.uiLib.bean.VideoInfo;
import com.torbedor.iReader.ui.view.widget.IVideoViewGroup;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.video.player.exo.PlayerHost;
import com.torbedor.plugin.uiLib.video.player.mediaplayer.MediaPlayerWrapper;
import com.torbedor.plugin.uiLib.video.player.mediaplayer.PlayerView;
import com.torbedor.plugin.uiLib.video.ui.VideoCardLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** The video card through the binder, played by the ExoPlayer stand-in on Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class VideoCardTest {
    /**
     * Must be the same string in setUp's addMediaInfo and in info(), because ShadowMediaPlayer
     * only prepares data sources registered under it.
     */
    private static final String URL = "http://media.test/clip.mp4";
    /**
     * Network types for net(); any negative value given there means no active network at all.
     */
    private static final int WIFI = ConnectivityManager.TYPE_WIFI;
    private static final int MOBILE = ConnectivityManager.TYPE_MOBILE;

    private ActivityBase activity;
    private Group group;
    /**
     * The binder's interface to the card; card below is its view, used to find children and to
     * query the play state.
     */
    private IVideoCardView cardView;
    private VideoCardLayout card;

    /** The host's list of cards: keeps the current one and records the fullscreen calls. */
    static class Group extends FrameLayout implements IVideoViewGroup {
        /**
         * Set by the card itself; the first test expects the card here once it plays.
         */
        View current;
        /**
         * Each call appends a word and a space, so tests compare the exact order, for example
         * "enter exit exit ".
         */
        String calls = "";

        Group(Context context) {
            super(context);
        }

        public View getCurVideoView() {
            return current;
        }

        public void setCurVideoView(View view) {
            current = view;
        }

        public void preEnterFullscreen() {
            calls += "enter ";
        }

        public void preExitFullscreen() {
            calls += "exit ";
        }
    }

    @Before
    public void setUp() {
        // 10 s of video, prepared 100 ms after prepareAsync.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 100));
        // setup() takes the activity to resumed and visible, which the isShown checks depend on.
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        group = new Group(activity);
        // A plain view at index 0 puts the card at index 1, where the fullscreen test expects it
        // back after rotation.
        group.addView(new View(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(group);
        cardView = new UiLibModule().getBinder().getVideoCardView(activity);
        card = (VideoCardLayout) cardView.getVideoCardView();
        // MATCH_PARENT wide and WRAP_CONTENT high; the rotation tests check that this same params
        // object is restored.
        group.addView(card, new FrameLayout.LayoutParams(-1, -2));
        cardView.setData(info());
        // Runs the work that setData posted, so every test starts from the laid-out cover.
        idle(100);
    }

    private static VideoInfo info() {
        VideoInfo info = new VideoInfo();
        // Expected later as the controls' title.
        info.mTitle = "Clip";
        info.mVideoUrl = URL;
        // Read as seconds: 95 s is shown as "01:35".
        info.mTotalTime = "95";
        // Quoted in the mobile-data prompt.
        info.mStrSize = "12MB";
        // With a radius set, the cover image is expected to clip to its outline.
        info.mRadius = 8;
        return info;
    }

    @Test
    public void setDataShowsCoverAndWifiTapPlaysUntilFirstFrame() {
        assertTrue(shown(R.id.iv) && shown(R.id.video_layout_init_play));
        assertTrue(card.findViewById(R.id.iv).getClipToOutline());
        assertEquals("01:35", text(card, R.id.video_layout_init_totaltime));

        // A tap on wifi starts loading at once; the 150 ms idle passes the 100 ms prepare, after
        // which the cover is gone, the card plays and it is the group's current view.
        playOnWifi();
        assertTrue(shown(R.id.video_layout_loading));
        assertFalse(shown(R.id.video_layout_init));
        idle(150);
        assertFalse(shown(R.id.cover));
        assertTrue(card.isPlaying());
        assertSame(card, group.current);
    }

    @Test
    public void aSecondCardPlaysBesideTheFirst() {
        playOnWifi();
        idle(150);
        // A fresh binder card fed the same data must not stop the first one.
        VideoCardLayout second = (VideoCardLayout) new UiLibModule().getBinder().getVideoCardView(activity).getVideoCardView();
        group.addView(second, new FrameLayout.LayoutParams(-1, -2));
        second.setData(info());
        second.findViewById(R.id.video_layout_init_play).performClick();
        idle(150);
        assertTrue(card.isPlaying() && second.isPlaying());
    }

    @Test
    public void netFailRefreshRetriesAndMobilePromptAllowsMobileData() {
        // With no network the tap shows the net tip and a refresh button instead of loading.
        net(-1);
        card.findViewById(R.id.video_layout_init_play).performClick();
        assertEquals(activity.getString(R.string.video_tip_net), text(card, R.id.video_desc_tv));
        assertEquals(activity.getString(R.string.video_btn_refresh), text(card, R.id.video_desc_btn));

        // On mobile the refresh shows the size prompt and waits for consent; one child means no
        // player has been added yet, while a playing card has two.
        net(MOBILE);
        card.findViewById(R.id.video_desc_btn).performClick();
        assertEquals(activity.getString(R.string.video_tip_size, "12MB"), text(card, R.id.video_desc_tv));
        assertEquals(activity.getString(R.string.video_btn_play), text(card, R.id.video_desc_btn));
        assertEquals(1, card.getChildCount());

        card.findViewById(R.id.video_desc_btn).performClick();
        idle(150);
        assertFalse(shown(R.id.cover));
        assertTrue(card.isPlaying());
    }

    @Test
    public void aPlayerErrorWithoutNetworkRemovesThePlayerAndRefreshStartsOne() {
        playOnWifi();
        idle(150);
        net(-1);
        // Fires the MediaPlayer's error listener while offline; the card must show the net tip and
        // remove the player, leaving one child.
        shadowOf(mediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(activity.getString(R.string.video_tip_net), text(card, R.id.video_desc_tv));
        assertEquals(1, card.getChildCount());

        net(WIFI);
        card.findViewById(R.id.video_desc_btn).performClick();
        idle(150);
        // Refresh on wifi adds a new player as the second child.
        assertEquals(2, card.getChildCount());
        assertTrue(card.isPlaying());
    }

    @Test
    public void controlsShowOnTouchPlayPauseSeekVolumeAndHide() {
        playOnWifi();
        // 3.5 s of playback lets the auto-hide run, so the controls start hidden.
        idle(3500);
        View controls = player().getController();
        assertFalse(controls.isShown());
        // A touch in the middle of the card shows the controls; the duration 0:10 comes from the
        // 10000 ms registered in setUp.
        touch(card, MotionEvent.ACTION_DOWN, card.getWidth() / 2f);
        idle(10);
        assertTrue(controls.isShown());
        assertEquals("Clip", text(controls, R.id.title));
        assertEquals("0:10", text(controls, R.id.exo_duration));
        String position = text(controls, R.id.exo_position);
        // Two seconds later the position text must have moved, so the controls keep refreshing
        // while shown.
        idle(2000);
        assertNotEquals(position, text(controls, R.id.exo_position));

        controls.findViewById(R.id.exo_pause).performClick();
        assertFalse(card.isPlaying());
        assertTrue(controls.findViewById(R.id.exo_play).isShown());
        controls.findViewById(R.id.exo_play).performClick();
        assertTrue(card.isPlaying());
        assertTrue(controls.findViewById(R.id.exo_pause).isShown());

        View bar = controls.findViewById(R.id.exo_progress);
        // Dragging from a quarter to half of the bar shows 0:05 (half of 10 s) during the drag;
        // the seek happens on release and lands within 50 ms of 5000.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.25f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        assertEquals("0:05", text(controls, R.id.exo_position));
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        idle(1);
        assertEquals(5000, card.getSeek(), 50);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = 5;
        // Starting from 5, one volume-up key press must give 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        card.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle(1);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View voiceBar = controls.findViewById(R.id.voice_bar);
        // progressRect is inset by fill.left on both sides, so its width over the inner width is
        // the shown fraction; with a maximum of 15, for example, 6/15 gives 0.4, which may be off
        // by 0.02.
        RectF fill = ReflectionHelpers.getField(voiceBar, "progressRect");
        float fraction = (volume + 1f) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(fraction, (fill.right - fill.left) / (voiceBar.getWidth() - 2 * fill.left), 0.02f);

        // More than 3 s without a touch must hide the controls again.
        idle(3100);
        assertFalse(controls.isShown());
    }

    @Test
    public void theOlderPlayersControlsKeepThePlayStateWhenTheScreenTurns() {
        // The older MediaPlayer-based player is tested on its own, outside the card.
        MediaPlayerWrapper older = new MediaPlayerWrapper(activity);
        group.addView(older, new FrameLayout.LayoutParams(-1, 400));
        older.start(URL);
        PlayerView playerView = (PlayerView) older.getChildAt(0);
        // The test calls the surface callback itself before letting the 100 ms prepare run.
        playerView.surfaceCreated(null);
        idle(150);
        playerView.getController().show();
        // After the rotation the controls must still show pause rather than play, as the clip is
        // still playing.
        older.onConfigurationChanged(true);
        View controls = playerView.getController();
        assertTrue(controls.findViewById(R.id.exo_pause).isShown());
        assertFalse(controls.findViewById(R.id.exo_play).isShown());
    }

    @Test
    public void fullscreenButtonsAskTheActivityAndRotationMovesTheCard() {
        playOnWifi();
        idle(150);
        ViewGroup.LayoutParams params = card.getLayoutParams();
        View controls = player().getController();
        // The button only requests landscape and calls preEnterFullscreen; the test then supplies
        // the configuration change itself with rotate().
        controls.findViewById(R.id.fullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("enter ", group.calls);

        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // In landscape the card leaves the group for the activity's content view and keeps
        // playing.
        assertTrue(card.isFullscreen());
        assertSame(activity.findViewById(android.R.id.content), card.getParent());
        assertTrue(card.isPlaying());
        // The controls' back button requests portrait and records an exit.
        controls.findViewById(R.id.landcape_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("enter exit ", group.calls);

        // Portrait puts the card back at index 1 with its original params, and the landscape back
        // button is gone from the controls.
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertFalse(card.isFullscreen());
        assertSame(card, group.getChildAt(1));
        assertSame(params, card.getLayoutParams());
        assertNull(controls.findViewById(R.id.landcape_back));

        // The card's own back button, shown over the cover in fullscreen.
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // The earlier back press left portrait requested; asking for landscape again lets the next
        // assertion prove that this second back button requests portrait, and the rotation alone
        // adds no enter.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        card.findViewById(R.id.cover).findViewById(R.id.landcape_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("enter exit exit ", group.calls);
    }

    @Test
    public void rotationMovesACardThatIsNotItsParentsLastChildAndBack() {
        // Puts the card at index 0 with a view after it, so the restore must return it by index
        // rather than by appending.
        group.removeView(card);
        group.addView(card, 0, new FrameLayout.LayoutParams(-1, -2));
        group.addView(new View(activity));
        // A background on the group must survive the round trip untouched.
        ColorDrawable background = new ColorDrawable(Color.GRAY);
        group.setBackground(background);
        ViewGroup.LayoutParams params = card.getLayoutParams();
        playOnWifi();
        idle(150);

        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertSame(activity.findViewById(android.R.id.content), card.getParent());
        // While the card is fullscreen, the group holds only the placeholder and the trailing
        // view.
        assertEquals(2, group.getChildCount());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertSame(card, group.getChildAt(0));
        assertSame(params, card.getLayoutParams());
        assertSame(background, group.getBackground());
    }

    @Test
    public void theVideoSizeGivesTheContentFrameItsAspectRatio() throws Exception {
        playOnWifi();
        idle(150);
        View frame = player().findViewById(R.id.exo_content_frame);
        // Feeding 640x480 must make the content frame 4:3; 1280x720 must make it fill the card's
        // width, and its height to within 1 px.
        videoSize(640, 480);
        assertEquals(4 / 3f, frame.getWidth() / (float) frame.getHeight(), 0.01f);
        videoSize(1280, 720);
        assertEquals(card.getWidth(), frame.getWidth());
        assertEquals(card.getHeight(), frame.getHeight(), 1);
    }

    @Test
    public void theTimeShowsTheSoughtPositionRightAfterASeek() {
        playOnWifi();
        // After 4.2 s the controls are hidden, so the touch first shows them.
        idle(4200);
        touch(card, MotionEvent.ACTION_DOWN, card.getWidth() / 2f);
        idle(10);
        View controls = player().getController();
        View bar = controls.findViewById(R.id.exo_progress);
        // Dragging from 40% to 20% and releasing must show 0:02 (20% of 10 s) 1 ms later: the
        // sought position, not the roughly 4 s played before.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.4f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.2f);
        idle(1);
        assertEquals("0:02", text(controls, R.id.exo_position));
    }

    @Test
    public void completionFadesTheCoverBackAndReplayPlaysAgain() {
        playOnWifi();
        // 10.2 s covers the 100 ms prepare plus the 10 s clip, so completion has fired and the
        // cover is back with a replay button.
        idle(10200);
        assertTrue(shown(R.id.cover) && shown(R.id.video_layout_desc));
        assertEquals(activity.getString(R.string.video_btn_replay), text(card, R.id.video_desc_btn));
        // After another 1.1 s the cover's fade has ended at full alpha and the player has been
        // removed.
        idle(1100);
        assertEquals(1f, card.findViewById(R.id.cover).getAlpha(), 0f);
        assertEquals(1, card.getChildCount());

        card.findViewById(R.id.video_desc_btn).performClick();
        idle(150);
        assertFalse(shown(R.id.cover));
        assertTrue(card.isPlaying());
    }

    @Test
    public void pauseTagFocusLossCallsAndScrollPauseAndResume() {
        playOnWifi();
        idle(150);
        // Setting the tag "onPause" pauses, and play() resumes.
        card.setTag("onPause");
        assertFalse(card.isPlaying());
        card.play();
        assertTrue(card.isPlaying());

        // The listener Robolectric recorded from the card's last audio focus request; a transient
        // loss pauses and a gain resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(card.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(card.isPlaying());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses and the idle state resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(card.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(card.isPlaying());
        // The shadow's live map of phone state listeners: detaching the card must unregister its
        // listener, and attaching it again must register exactly one.
        Map<?, ?> callListeners = ReflectionHelpers.getField(shadowOf(phone), "phoneStateRegistrations");
        group.removeView(card);
        assertTrue(callListeners.isEmpty());
        group.addView(card);
        assertEquals(1, callListeners.size());

        // After 3 s more of play, scroll-pausing removes the player and shows a play button;
        // scroll-playing must resume within 100 ms of where it stopped.
        idle(3000);
        int position = card.getSeek();
        cardView.pauseByScroll(true);
        assertEquals(1, card.getChildCount());
        assertEquals(activity.getString(R.string.video_btn_play), text(card, R.id.video_desc_btn));
        cardView.playByScroll(true);
        idle(150);
        assertTrue(card.isPlaying());
        assertEquals(position, card.getSeek(), 100);
    }

    private void playOnWifi() {
        net(WIFI);
        card.findViewById(R.id.video_layout_init_play).performClick();
    }

    private PlayerHost player() {
        // Relies on the layout: the card's first child is a container whose first child is the
        // PlayerHost.
        return (PlayerHost) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
    }

    private MediaPlayer mediaPlayer() {
        // Reads PlayerHost's private "player" field, then that player's "mediaPlayer", by name.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(player(), "player"), "mediaPlayer");
    }

    private void videoSize(int width, int height) {
        // Takes the listener registered on the MediaPlayer and calls it directly, as if the
        // decoder had reported the size; idle(10) lets the resulting layout run.
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(mediaPlayer(), "mOnVideoSizeChangedListener");
        listener.onVideoSizeChanged(mediaPlayer(), width, height);
        idle(10);
    }

    private static void net(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network, which the card treats as offline; otherwise
        // the active network is a connected one of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void rotate(int orientation) {
        // Copies the current configuration, changes only the orientation and stores it in the
        // resources, then dispatches it to the decor view so each view's onConfigurationChanged
        // runs; the 50 ms idle runs whatever they post.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        activity.getWindow().getDecorView().dispatchConfigurationChanged(config);
        idle(50);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at the view's vertical middle; x is in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean shown(int id) {
        // isShown also needs every ancestor to be visible and attached, so a view inside a hidden
        // layout counts as not shown.
        return card.findViewById(id).isShown();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
