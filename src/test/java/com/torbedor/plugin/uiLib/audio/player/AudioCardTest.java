/*
 * Tests the audio card end to end on Robolectric's paused main looper. Each test shows a card
 * through the binder, taps its control and advances the looper with idle. It then reads the states
 * the shared AudioPlayManager reports through Recorder, along with the card's text, seek bar,
 * dialogs, toasts and started services. ShadowMediaPlayer plays the registered tracks with fixed
 * durations, so time passes only when idle runs. setUp resets the process-wide manager first,
 * since state left by one test would carry into the next.
 */
package com.torbedor.plugin.uiLib.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.driver.uilib.UiLibModule;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.uiLib.IAudioCardView;
import com.torbedor.iReader.module.idriver.uiLib.IAudioPlayList;
import com.torbedor.iReader.module.idriver.uiLib.IUiLibBinder;
import com.torbedor.iReader.module.idriver.uiLib.bean.AudioInfo;
import com.torbedor.iReader.voice.util.TimeUtils;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.audio.bean.AudioTask;
import com.torbedor.plugin.uiLib.audio.ui.AudioPlayListHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio card, the shared player, its notification and the play list, through the binder. */
@RunWith(RobolectricTestRunner.class)
public class AudioCardTest {

    /**
     * Data sources that setUp registers with ShadowMediaPlayer, 90 s and 60 s long.
     */
    private static final String TRACK = "http://media.test/a.m4a";
    private static final String TRACK_2 = "http://media.test/b.m4a";

    /**
     * A new binder for each test instance, though the manager behind it is still a singleton.
     */
    private final IUiLibBinder binder = new UiLibModule().getBinder();
    /**
     * Filled by Recorder; tests compare it with the expected sequence of reported states.
     */
    private final List<Integer> states = new ArrayList<>();
    private ActivityBase activity;
    private AudioPlayManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        // the player is process-wide: start each test from a stopped, unregistered one
        manager = AudioPlayManager.getInstance();
        // The list is quit before the manager is stopped, so it cannot start another track after
        // the stop.
        AudioPlayListHelper.getInstance().quit();
        manager.stop();
        manager.clearCurrentPlayTask();
        // Clearing callbacks drops the previous test's Recorder, which would otherwise keep
        // writing to an old list; a new one is added below.
        manager.callbacks.clear();
        manager.unRegisterReceiver();
        // Both mobile-data flags are reset, so the prompt and the notice behave as on first use.
        manager.askBeforeMobileData = true;
        AudioPlayManager.mobileNotified = false;
        manager.addPlayStateCallback(new Recorder());
        // Wifi by default, so no prompt appears unless a test switches to mobile.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Each MediaInfo gives a duration in ms and a 200 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(90000, 200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK_2), new ShadowMediaPlayer.MediaInfo(60000, 200));
    }

    @Test
    public void cardPlaysTicksPausesSeeksAndCompletes() {
        IAudioCardView card = showCard(1, TRACK, null);
        TextView time = view(card, R.id.tv_duration);
        SeekBar seekBar = view(card, R.id.seekBar);
        // Before anything plays, the card shows the 90000 ms total from setData as 01:30.
        assertEquals("01:30", time.getText().toString());

        tapControl(card);
        // tapControl idles 600 ms before the click, and these 3600 ms cover the 200 ms prepare
        // plus about 3.4 s of play, hence the at-least-3000 check.
        idle(3600);
        assertEquals(List.of(1, 3), states);
        AudioTask task = manager.getCurrentPlayTask();
        assertTrue(task.position >= 3000);
        // Style 1 shows the time remaining, the total minus the position.
        assertEquals(TimeUtils.timeToMediaString2(90000 - task.position), time.getText().toString());
        // Progress is a percentage of the 90000 ms total; for example 3400 ms gives 3 after
        // integer division.
        assertEquals(task.position * 100 / 90000, seekBar.getProgress());

        tapControl(card);
        assertEquals(List.of(1, 3, 4), states);

        seekBar.setProgress(50);
        // Setting the progress alone does not seek. The stop-tracking callback does, at 50 of 100,
        // which is 45000 ms of 90 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(1000);
        // After the seek, the state is back to 3, the value reported when play first began.
        assertEquals(3, manager.getPlayState());
        assertTrue(manager.getCurrentPlayTask().position >= 45000);

        // 46000 ms more passes the 90 s end, so the bar is full and the state is 0.
        idle(46000);
        assertEquals(100, seekBar.getProgress());
        assertEquals(0, manager.getPlayState());
    }

    @Test
    public void pauseKeepsTheTrackLoadedAndResumesInPlace() {
        IAudioCardView card = showCard(1, TRACK, null);
        tapControl(card);
        idle(3600);
        // Kept to show that resuming reuses this MediaPlayer instead of preparing a new one.
        MediaPlayer loaded = mediaPlayer();
        tapControl(card);
        idle(10);
        assertEquals(List.of(1, 3, 4), states);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(loaded).getState());

        tapControl(card);
        idle(10);
        // Resuming reports 1 then 3 again, the same pair as the first start, although nothing is
        // reloaded.
        assertEquals(List.of(1, 3, 4, 1, 3), states);
        assertSame(loaded, mediaPlayer());
        assertTrue(loaded.getCurrentPosition() >= 3000);
    }

    @Test
    public void theCoverStopsSpinningWhileDetachedAndSpinsAgainOnReturn() {
        IAudioCardView card = showCard(1, TRACK, null);
        tapControl(card);
        idle(1000);
        assertEquals(3, manager.getPlayState());
        // Idling runs Robolectric's animators to their end, so the spin is read with no idle between.
        ValueAnimator spin = ReflectionHelpers.getField(view(card, R.id.play_control_view), "rotateAnimator");
        // A detach and reattach comes first, so the final assertion shows that detaching stops the
        // spin, not that it never ran.
        activity.setContentView(new View(activity));
        activity.setContentView(card.getAudioCardView());
        assertTrue(spin.isRunning());
        activity.setContentView(new View(activity));
        assertFalse(spin.isRunning());
    }

    @Test
    public void aFinishedTrackPlaysAgainFromTheStart() {
        IAudioCardView card = showCard(1, TRACK, null);
        tapControl(card);
        // 91000 ms passes the 90 s track, so it completes.
        idle(91000);
        assertEquals(0, manager.getPlayState());
        tapControl(card);
        idle(1000);
        assertEquals(3, manager.getPlayState());
        // progress is a fraction, so a value below 0.5 after 1 s shows the track restarted from
        // zero.
        assertTrue(manager.getCurrentPlayTask().progress < 0.5f);
    }

    @Test
    public void confirmingACardWhileAnotherHoldsThePlayerLoadsItsTrack() {
        IAudioCardView first = showCard(1, TRACK, null);
        tapControl(first);
        idle(3000);
        // The switch comes after the first card is playing, so only the second card's taps meet
        // the prompt.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        IAudioCardView second = showCard(1, TRACK_2, null);
        tapControl(second);
        // The first prompt is declined and a second tap confirms, so the track must also load on a
        // later confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tapControl(second);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        // Both the manager's task and the shadow's data source are checked, so the change must
        // reach the MediaPlayer itself.
        assertEquals(TRACK_2, manager.player.currentTask.dataSource);
        assertEquals(DataSource.toDataSource(TRACK_2), shadowOf(mediaPlayer()).getDataSource());
        assertTrue(manager.isPlaying(TRACK_2));
    }

    @Test
    public void styleTwoShowsPositionOverTotalAndHoursFromAnHour() {
        IAudioCardView card = showCard(2, TRACK, null);
        // Style 2 shows position over total, starting at zero.
        assertEquals("00:00 / 01:30", ((TextView) view(card, R.id.tv_duration)).getText().toString());
        tapControl(card);
        idle(2500);
        // After the 200 ms prepare, 2300 ms of play shows two whole seconds.
        assertEquals("00:02 / 01:30", ((TextView) view(card, R.id.tv_duration)).getText().toString());

        // 3725000 ms is 1 h 2 min 5 s, which the style 1 card writes with an hours field.
        AudioInfo longOne = info("http://media.test/long.m4a", "3725000", null);
        IAudioCardView other = binder.getAudioCardView(activity, 1);
        activity.setContentView(other.getAudioCardView());
        other.setData(longOne);
        idle(10);
        assertEquals("01:02:05", ((TextView) view(other, R.id.tv_duration)).getText().toString());
        AudioInfo noUrl = info(null, "5000", null);
        // With a null url, the card keeps the previous text, as the check below shows.
        other.setData(noUrl);
        idle(10);
        assertEquals("01:02:05", ((TextView) view(other, R.id.tv_duration)).getText().toString());
    }

    @Test
    public void mobileDataAsksFirstAndConfirmStopsAsking() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        IAudioCardView card = showCard(1, TRACK, null);
        tapControl(card);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared with the host's literal text. No state is reported before an
        // answer.
        assertEquals("播放提醒", shadowOf(dialog).getTitle().toString());
        assertTrue(states.isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(List.of(1, 3), states);

        // After the confirm, two more taps, a pause and a play, raise no dialog, so the choice is
        // remembered.
        ShadowAlertDialog.reset();
        tapControl(card);
        tapControl(card);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mobileDataDeclinedShowsStopped() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        IAudioCardView card = showCard(2, TRACK, null);
        tapControl(card);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1000);
        // A single 0 and no 1 shows that preparation never began.
        assertEquals(List.of(0), states);
        assertEquals(0, manager.getPlayState());
    }

    @Test
    public void networkErrorShowsItsToast() {
        String broken = "http://media.test/broken.m4a";
        // addException makes setDataSource on that source throw, and the card reports it as the
        // network-error toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreachable"));
        IAudioCardView card = showCard(1, broken, null);
        tapControl(card);
        idle(100);
        assertEquals(activity.getString(R.string.audio_error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getPlayState());
    }

    @Test
    public void notificationFollowsPlaybackAndItsActions() {
        Application app = RuntimeEnvironment.getApplication();
        IAudioCardView card = showCard(1, TRACK, null);
        tapControl(card);
        idle(1000);
        // lastService empties the queue of started services, so each later read sees only the
        // services started since.
        Intent shown = lastService(app);
        assertEquals("com.torbedor.ireader.subscribe.shownotification", shown.getAction());
        assertEquals("title a", shown.getStringExtra("title"));

        app.sendBroadcast(new Intent(app.getPackageName() + "com.torbedor.iReader.subscribe.media.play"));
        idle(10);
        // While playing, the play broadcast pauses; the second one below resumes, so the action
        // toggles.
        assertEquals(4, manager.getPlayState());
        assertEquals("com.torbedor.ireader.subscribe.updatenotification", lastService(app).getAction());
        app.sendBroadcast(new Intent(app.getPackageName() + "com.torbedor.iReader.subscribe.media.play"));
        idle(1000);
        assertEquals(3, manager.getPlayState());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // On mobile, the connectivity broadcast brings the switch toast once; the repeat shows
        // none.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals("已切换为移动网络播放", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(app.getPackageName() + "com.torbedor.iReader.subscribe.media.exit"));
        idle(10);
        assertEquals(0, manager.getPlayState());
        // servicesSeen collects every service action since the last read, so the clear action is
        // found even if others follow it.
        assertTrue(servicesSeen(app).contains("com.torbedor.ireader.subscribe.clearnotification"));
    }

    @Test
    public void playListPlaysInOrderAndWraps() {
        IAudioPlayList list = binder.getAudioPlayList();
        // Three entries, the middle one with an empty resource. The wrap checks below show TRACK_2
        // follows TRACK, so the empty one is skipped.
        String json = "{\"musicList\":[{\"music\":[{\"resource\":\"" + TRACK + "\"},{\"resource\":\"\"},{\"resource\":\"" + TRACK_2 + "\"}]}]}";
        // setData returns -1 for a key other than reading, for empty text, and for a list whose
        // only resource is empty. It returns 0 for the usable list.
        assertEquals(-1, list.setData("other", json));
        assertEquals(-1, list.setData("reading", ""));
        assertEquals(-1, list.setData("reading", "{\"musicList\":[{\"music\":[{\"resource\":\"\"}]}]}"));
        assertEquals(0, list.setData("reading", json));

        assertTrue(list.play());
        idle(10);
        // Pausing 10 ms after play, before the 200 ms prepare ends, records 1, 4 and 0.
        list.pause();
        assertEquals(List.of(1, 4, 0), states);
        assertTrue(list.play());
        idle(1000);
        assertTrue(list.isPlaying("reading"));
        assertFalse(list.isPlaying("other"));
        assertEquals(TRACK, manager.getCurrentPlayTask().dataSource);
        // 90000 ms is the first track's length, so play moves to TRACK_2. The next 61000 ms pass
        // TRACK_2's 60 s and wrap back to TRACK.
        idle(90000);
        assertEquals(TRACK_2, manager.getCurrentPlayTask().dataSource);
        idle(61000);
        assertEquals(TRACK, manager.getCurrentPlayTask().dataSource);
        assertTrue(list.isPlaying("reading"));

        list.pause();
        idle(10);
        assertFalse(list.isPlaying("reading"));
        MediaPlayer paused = mediaPlayer();
        list.play();
        idle(10);
        assertTrue(list.isPlaying("reading"));
        // Resuming from the list reuses the paused MediaPlayer, as the card does.
        assertSame(paused, mediaPlayer());
        list.quit();
        // quit also clears the manager's task, which setUp relies on.
        assertNull(manager.getCurrentPlayTask());
    }

    @Test
    public void quitByIdStopsOnlyItsTaskAndPlayCallbackFires() {
        Bundle ext = new Bundle();
        // type 7 in the card's ext is the id that transaction 1 later stops by.
        ext.putInt("type", 7);
        IAudioCardView card = showCard(1, TRACK, ext);
        final List<Object> replies = new ArrayList<>();
        // Transaction 2 registers a reply for the card, called once when it starts playing.
        binder.transactObject(2, card, new Callback() {
            public void onReply(Object result) {
                replies.add("playing");
            }
        });
        tapControl(card);
        idle(1000);
        assertEquals(1, replies.size());

        // Transaction 1 with id 8, which matches nothing, leaves playback running, as does
        // stopping a track that is not playing. Only 7 stops it and clears the task.
        binder.transactObject(1, 8, null);
        assertEquals(3, manager.getPlayState());
        manager.stop(TRACK_2);
        assertEquals(3, manager.getPlayState());
        binder.transactObject(1, 7, null);
        assertEquals(0, manager.getPlayState());
        assertNull(manager.getCurrentPlayTask());
    }

    private IAudioCardView showCard(int style, String url, Bundle ext) {
        IAudioCardView card = binder.getAudioCardView(activity, style);
        activity.setContentView(card.getAudioCardView());
        card.setData(info(url, "90000", ext));
        idle(10);
        return card;
    }

    private static AudioInfo info(String url, String totalTime, Bundle ext) {
        AudioInfo info = new AudioInfo();
        info.mUrl = url;
        info.mTotalTime = totalTime;
        info.mNotificationTitle = "title a";
        info.mExt = ext;
        return info;
    }

    private void tapControl(IAudioCardView card) {
        idle(600); // past the host's quick-click window
        // Style 1 taps its play control; style 2 taps the animated button.
        view(card, card.getCurStyle() == 1 ? R.id.play_control_view : R.id.PlayAnimBtnView).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(IAudioCardView card, int id) {
        return (T) card.getAudioCardView().findViewById(id);
    }

    private MediaPlayer mediaPlayer() {
        // Reads the private mediaPlayer field of the wrapper that the manager's player returns.
        return ReflectionHelpers.getField(manager.player.getMediaPlayer(), "mediaPlayer");
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running due tasks and the shadow player's timed
        // events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Changes only the shadow's active network and sends no broadcast; tests send it
        // themselves when needed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Intent lastService(Application app) {
        Intent last = null;
        // getNextStartedService removes each intent it returns, so this loop empties the queue.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
    }

    private static List<String> servicesSeen(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(next.getAction());
        }
        return actions;
    }

    /** Records the states the player reports for the current task, as its card receives them. */
    private class Recorder implements PlayStateCallback {
        public void onMediaError(AudioTask task) {
        }

        public void onBufferingProgressChanged(AudioTask task, int i) {
        }

        public void onPlayerStateChanged(AudioTask task, int state) {
            // Only the current task counts, so late events from a previous task are ignored.
            if (task != null && task == manager.getCurrentPlayTask()) {
                states.add(state);
            }
        }

        public void onPrepared(AudioTask task) {
        }

        public void onPlayPositionChanged(AudioTask task, int percent, int currentSecond, int durationSecond) {
        }

        public void onCompletion(AudioTask task) {
        }

        /**
         * cancel records 0 without checking the task.
         */
        public void cancel(AudioTask task) {
            states.add(0);
        }
    }
}
