/*
 * Runs the example page under Robolectric with native graphics on a 360 by 640 dp screen, and
 * checks it by printing rather than by asserting. Before the activity starts, every audio track
 * and the video are registered with ShadowMediaPlayer under their sample URLs, and a connected
 * Wi-Fi network is set. After setup, the main looper is pumped while real time passes. Each view's
 * visible text is then read through its layout ids and printed. Finally, the page is measured at
 * full height, drawn on white and written as a PNG.
 */
package com.torbedor.plugin.uiLib.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.view.widget.StretchTextView;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.bookRec.BookRecItemView;
import com.torbedor.plugin.uiLib.bookRec.BookRecSectionView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the example page under Robolectric: registers the sample media with Robolectric's media
 * player (the device), prints one line per view, and saves the page as target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExampleRunner {

    @Test
    public void showPage() throws Exception {
        JSONObject sample = ExampleActivity.sample();
        JSONArray tracks = sample.getJSONArray("audio");
        for (int i = 0; i < tracks.length(); i++) {
            // Audio totalTime goes straight in as durationMs, while the video's value is
            // multiplied by 1000 below: a video totalTime of 90 registers 90,000 ms.
            register(tracks.getJSONObject(i).getString("url"), tracks.getJSONObject(i).getInt("totalTime"));
        }
        register(sample.getJSONObject("video").getString("url"), sample.getJSONObject("video").getInt("totalTime") * 1000);
        // Set before buildActivity, so the network state is already in place when onCreate binds
        // the views.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // setup() drives the activity through create, start and resume, so every view has been
        // bound by the time get returns.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Fifty rounds of a 20 ms real sleep followed by a 50 ms idle of the paused main looper.
        // That is about one second of wall time and 2.5 s of looper time, so results from other
        // threads can post back and be run.
        for (int i = 0; i < 50; i++) { // covers load off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The cast holds only while the binder returns BookRecSectionView for style 1; the second
        // child of each grid cell is read as the book name.
        BookRecSectionView grid = (BookRecSectionView) activity.grid;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.grid.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((TextView) ((ViewGroup) grid.grid.getChildAt(i)).getChildAt(1)).getText());
        }
        System.out.println("book grid (type 1): \"" + grid.titleView.getText() + "\", " + grid.grid.getChildCount() + " books in rows of 3: " + names);
        // The row's cards sit in the container with this id; a card with empty title text is the
        // moreDesc item the activity appends.
        ViewGroup cards = activity.row.getBookRecView().findViewById(R.id.id_over_state_rate_comment);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            CharSequence title = ((BookRecItemView) cards.getChildAt(i)).title.getText();
            titles.append(i == 0 ? "" : ", ").append(title.length() == 0 ? "[store tile]" : title);
        }
        // The row title is read as the first child of the row's root view.
        System.out.println("book row (type 2): \"" + ((TextView) ((ViewGroup) activity.row.getBookRecView()).getChildAt(0)).getText() + "\", " + cards.getChildCount() + " cards: " + titles);
        System.out.println("audio card style 1: round cover control, time " + text(activity.audio1.getAudioCardView(), R.id.tv_duration));
        System.out.println("audio card style 2: animated button, time " + text(activity.audio2.getAudioCardView(), R.id.tv_duration));
        System.out.println("video card: cover with play button, total time " + text(activity.video.getVideoCardView(), R.id.video_layout_init_totaltime));
        View comment = activity.comment.getCommentView();
        // The comment and quote views are StretchTextView, and their text is held in mDescText,
        // not in the view itself.
        System.out.println("comment row: " + text(comment, R.id.tv_comment_per) + ": \""
                + ((StretchTextView) comment.findViewById(R.id.tv_comment)).mDescText.getText() + "\", quote \""
                + ((StretchTextView) comment.findViewById(R.id.tv_quote)).mDescText.getText() + "\", "
                + text(comment, R.id.tv_liked_num) + " likes, " + text(comment, R.id.tv_time));

        View page = activity.page;
        // Width is exact and height unspecified, so the page measures to its full content height
        // rather than the screen height, and the bitmap holds even the views below the fold.
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(page.getMeasuredWidth(), page.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ARGB_8888 bitmaps start transparent, so filling white first makes any area the views
        // leave unpainted come out white.
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        // A relative path: the target folder must already exist under the working directory, or
        // FileOutputStream throws.
        File png = new File("target/example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("page saved: " + png.getPath() + " (" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")");
    }

    private static void register(String url, int durationMs) {
        // Maps the URL to a duration and a 100 ms preparation delay, which Robolectric's shadow
        // player uses when that data source is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /**
     * Assumes the id exists under parent and is a TextView; otherwise a NullPointerException or
     * ClassCastException ends the test.
     */
    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
