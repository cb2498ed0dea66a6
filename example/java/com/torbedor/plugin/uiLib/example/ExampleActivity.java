package com.torbedor.plugin.uiLib.example;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.driver.uilib.UiLibModule;
import com.torbedor.iReader.module.idriver.uiLib.IAudioCardView;
import com.torbedor.iReader.module.idriver.uiLib.IBookRecView;
import com.torbedor.iReader.module.idriver.uiLib.ICommentView;
import com.torbedor.iReader.module.idriver.uiLib.IUiLibBinder;
import com.torbedor.iReader.module.idriver.uiLib.IVideoCardView;
import com.torbedor.iReader.module.idriver.uiLib.bean.AudioInfo;
import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.module.idriver.uiLib.bean.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, for the example: one scrolling page with each of the plug-in's views, built by
 * the binder and bound to the sample data in example/data.
 */
public class ExampleActivity extends ActivityBase {

    /**
     * A relative path, so it resolves against the process working directory; ExampleRunner reads
     * the same folder through sample().
     */
    public static final File DATA = new File("example/data");

    public IBookRecView grid;
    public IBookRecView row;
    public IAudioCardView audio1;
    public IAudioCardView audio2;
    public IVideoCardView video;
    public ICommentView comment;
    public LinearLayout page;

    /**
     * Reads the whole file as UTF-8 and parses it as one JSON object; an IO or parse error
     * propagates as the checked Exception. ExampleRunner calls it too, so both sides see the same
     * URLs and durations.
     */
    public static JSONObject sample() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA, "sample.json").toPath()), "UTF-8"));
    }

    private static String file(String path) {
        return "file://" + new File(DATA, path).getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One binder serves every view below, and page is created before the try block because add
        // needs it from the first view on.
        IUiLibBinder binder = new UiLibModule().getBinder();
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        try {
            JSONObject sample = sample();
            List<BookRec> books = new ArrayList<>();
            JSONArray bookArray = sample.getJSONArray("books");
            for (int i = 0; i < bookArray.length(); i++) {
                JSONObject b = bookArray.getJSONObject(i);
                BookRec book = new BookRec();
                book.bookId = b.getString("bookId");
                book.bookName = b.getString("bookName");
                book.picUrl = file(b.getString("cover"));
                // With a null default, jumpUrl stays null when the key is absent, unlike the
                // getString calls, which throw.
                book.jumpUrl = b.optString("jumpUrl", null);
                books.add(book);
            }
            // ExampleRunner casts the style 1 result to BookRecSectionView and reads its grid and
            // title directly.
            grid = binder.getBookRecView(this, 1);
            add(grid.getBookRecView());
            grid.setTitle(sample.getString("gridTitle"));
            grid.setData(books);

            row = binder.getBookRecView(this, 2);
            add(row.getBookRecView());
            row.setTitle(sample.getString("rowTitle"));
            // A BookRec with only moreDesc set goes after the real books; ExampleRunner reports
            // the card whose title text is empty as the store tile.
            BookRec more = new BookRec();
            more.moreDesc = "store";
            // A copy, so the list given to the grid does not gain the extra item.
            List<BookRec> rowBooks = new ArrayList<>(books);
            rowBooks.add(more);
            row.setData(rowBooks);

            JSONArray tracks = sample.getJSONArray("audio");
            // Only the first two tracks are shown, and getJSONObject throws if fewer than two
            // exist, which ends onCreate.
            audio1 = audioCard(binder, 1, tracks.getJSONObject(0));
            audio2 = audioCard(binder, 2, tracks.getJSONObject(1));

            JSONObject v = sample.getJSONObject("video");
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.mVideoUrl = v.getString("url");
            videoInfo.mTitle = v.getString("title");
            videoInfo.mTotalTime = v.getString("totalTime");
            videoInfo.mStrSize = v.getString("size");
            // Only the cover becomes a file URL; the video url stays raw, matching the string
            // ExampleRunner registers with the media player.
            videoInfo.mImgUrl = file(v.getString("cover"));
            videoInfo.mRadius = v.getInt("radius");
            video = binder.getVideoCardView(this);
            add(video.getVideoCardView());
            video.setData(videoInfo);

            JSONObject c = sample.getJSONObject("comment");
            CommentInfo info = new CommentInfo();
            info.id = c.getInt("id");
            info.style = c.getInt("style");
            info.userName = c.getString("userName");
            info.userNick = c.getString("userNick");
            info.userAvatar = file(c.getString("avatar"));
            info.content = c.getString("content");
            info.publishTime = c.getString("publishTime");
            info.likeNum = c.getInt("likeNum");
            info.quoteUserNick = c.getString("quoteUserNick");
            info.quote = c.getString("quote");
            comment = binder.getCommentView(this);
            add(comment.getCommentView());
            comment.setData(info);
        } catch (Exception e) {
            // Any failure while reading or binding, including a missing key, becomes one unchecked
            // exception that carries the absolute data folder path and the cause.
            throw new IllegalStateException("sample data in " + DATA.getAbsolutePath(), e);
        }
    }

    /**
     * The style number selects the card from the binder. The card is added to the page before
     * setData, like the other views, and is returned so onCreate can keep it in a field.
     */
    private IAudioCardView audioCard(IUiLibBinder binder, int style, JSONObject track) throws Exception {
        AudioInfo info = new AudioInfo();
        info.mUrl = track.getString("url");
        info.mTotalTime = track.getString("totalTime");
        info.mNotificationTitle = track.getString("title");
        IAudioCardView card = binder.getAudioCardView(this, style);
        add(card.getAudioCardView());
        card.setData(info);
        return card;
    }

    /**
     * Each view fills the page width and takes its own height, so the page grows downward inside
     * the ScrollView.
     */
    private void add(View view) {
        page.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
