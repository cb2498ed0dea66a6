/*
 * Tests the comment row built by UiLibModule's binder against a local HttpServer started for each
 * test. setUp points PluginRely.URL_BASE_PHP at the server, records every request URI in requests,
 * and answers with answer and status, or with the PNG bytes for /cover.png. Tests change answer
 * and status to simulate failures. The ICommentListener appends each callback's name to events, so
 * tests can check exactly what the host was told. Network work runs off the main thread, so await
 * and awaitAnswer poll while idling the main looper, and tap first advances 500 ms to clear the
 * quick-click guard.
 */
package com.torbedor.plugin.uiLib.comment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.driver.uilib.UiLibModule;
import com.torbedor.iReader.module.idriver.uiLib.ICommentListener;
import com.torbedor.iReader.module.idriver.uiLib.ICommentView;
import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.StretchTextView;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.widget.LikeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommentViewTest {

    /**
     * These are the bytes served for /cover.png, giving the book cover card an image to decode.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private HttpServer server;
    private String base;
    /**
     * The server handler thread appends while the test thread reads, hence the copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * This field is read on the server thread, so it is volatile. The default body carries num 5
     * and likeNum 9, and the like test expects style 3 to show 5 and the other styles 9.
     */
    private volatile String answer = "{\"code\":0,\"body\":{\"num\":5,\"likeNum\":9}}";
    private volatile int status = 200;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ActivityBase activity;
    private ICommentView row;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Only the exact path /cover.png gets the image. Every other request gets the current
            // answer.
            byte[] body = exchange.getRequestURI().getPath().equals("/cover.png") ? PNG : answer.getBytes(UTF_8);
            // The response length is fixed to the body length, so the body is written in full
            // before close.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every host-built URL (API, login, report, share) starts with base, so assertions compare
        // against base plus a path.
        PluginRely.URL_BASE_PHP = base;
        // An empty user name means signed out. Tests that need a signed-in user set "ann", which
        // also equals the comment's userName and makes the viewer its author.
        PluginRely.setUserName("");

        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        row = new UiLibModule().getBinder().getCommentView(activity);
        activity.setContentView(row.getCommentView());
        row.setCommentListener(new ICommentListener() {
            public void updateData(CommentInfo comment) {
                events.add("update");
            }

            public void delete() {
                events.add("delete");
            }

            public void showEditor(int height, int visibleHeight) {
                events.add("show");
            }

            public void hideEditor() {
                events.add("hide");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the fixture comment. id 7, circleId "c1" and bookId "b9" reappear in the expected
     * request parameters and page URLs.
     */
    private static CommentInfo comment(int style) {
        CommentInfo c = new CommentInfo();
        c.id = 7;
        c.style = style;
        c.circleId = "c1";
        c.userName = "ann";
        c.userNick = "Ann";
        c.content = "Nice chapter";
        c.publishTime = "1h";
        c.likeNum = 3;
        c.canShare = true;
        c.bookId = "b9";
        return c;
    }

    private <T extends View> T view(int id) {
        return row.getCommentView().findViewById(id);
    }

    private static String text(View v) {
        // A StretchTextView keeps its text in mDescText, not on itself.
        return String.valueOf(v instanceof StretchTextView ? ((StretchTextView) v).mDescText.getText() : ((TextView) v).getText());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap well after the last one, so the quick-click guard lets it through. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        v.performClick();
        idle();
    }

    /**
     * Tries up to 1000 times, 10 ms apart, for about 10 s in all. It idles between sleeps so
     * posted callbacks can run, and the final assert fails the test if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the comment code's HTTP listener has heard the answer to one more request. */
    private static void awaitAnswer(int before) throws InterruptedException {
        // Counts log lines under the tag "onHttpEvent" to tell that the answer arrived. The extra
        // 50 ms sleep and idle let the listener's posted follow-up reach the views before the test
        // asserts.
        await(() -> ShadowLog.getLogsForTag("onHttpEvent").size() > before);
        Thread.sleep(50);
        idle();
    }

    private static String likeNumColor(int colorRes) {
        // Colors are compared as hex strings of the resolved int, so the failure message shows
        // both values.
        return Integer.toHexString(PluginRely.getColor(colorRes));
    }

    private String startedUrl() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // only.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private Dialog openMenu() {
        // Tapping the content area opens the menu, which is then the latest dialog shown.
        tap(view(R.id.ll_content));
        return ShadowDialog.getLatestDialog();
    }

    private static void tapIn(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    private static int resIdOf(ImageView v) {
        // Identifies the drawable by the resource it was created from, because the ImageView
        // exposes no resource id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ---- 1. the row ----

    @Test
    public void rowShowsCommentAndWritesBackStretchState() {
        CommentInfo c = comment(0);
        c.contentMaxLine = 2;
        // 12345 likes are expected to read "1.2w+". A liked comment colors the count with
        // icon_like.
        c.likeNum = 12345;
        c.liked = true;
        c.quoteUserNick = "Bob";
        c.quote = "Earlier words";
        row.setData(c);

        assertEquals(R.drawable.icon_default_avatar, resIdOf(view(R.id.iv_comment_per)));
        assertEquals("Ann", text(view(R.id.tv_comment_per)));
        assertEquals("1h", text(view(R.id.tv_time)));
        StretchTextView content = view(R.id.tv_comment);
        assertEquals("Nice chapter", text(content));
        assertEquals(2, content.mDescText.getMaxLines());
        TextView likeNum = view(R.id.tv_liked_num);
        assertEquals("1.2w+", text(likeNum));
        assertEquals(likeNumColor(R.color.icon_like), Integer.toHexString(likeNum.getCurrentTextColor()));
        assertTrue(((LikeView) view(R.id.v_like)).isLiked());
        StretchTextView quote = view(R.id.tv_quote);
        // The quote joins nick and text with a fullwidth colon (U+FF1A).
        assertEquals("Bob\uff1aEarlier words", text(quote));
        assertEquals(View.VISIBLE, view(R.id.quote_layout).getVisibility());
        // Without extras, the book and program cards stay hidden.
        assertEquals(View.GONE, view(R.id.layer_book).getVisibility());
        assertEquals(View.GONE, view(R.id.layer_program).getVisibility());

        // Expanding and folding write the state back and tell the host.
        content.getChildAt(1).performClick();
        assertTrue(c.isContentStretch);
        assertEquals(Integer.MAX_VALUE, content.mDescText.getMaxLines());
        content.getChildAt(1).performClick();
        assertFalse(c.isContentStretch);
        assertEquals(2, content.mDescText.getMaxLines());
        quote.getChildAt(1).performClick();
        assertTrue(c.isQuoteStretch);
        assertEquals(List.of("update", "update", "update"), events);

        // A count of zero shows an empty string, not "0".
        c.likeNum = 0;
        row.setData(c);
        assertEquals("", text(likeNum));
    }

    @Test
    public void quoteTakesTheFormOfStatusAndStyle() {
        CommentInfo c = comment(3);
        c.quoteUserNick = "Bob";
        c.quote = "Earlier words";
        row.setData(c);
        StretchTextView quote = view(R.id.tv_quote);
        assertEquals("Bob\uff1aEarlier words", text(quote));
        // Style 3 keeps the nick prefix but limits the quote to one line.
        assertEquals(1, quote.mDescText.getMaxLines());

        c.mExt = new Bundle();
        // quoteStatus 1 in the extras replaces the quote with the deleted tip.
        c.mExt.putInt("quoteStatus", 1);
        row.setData(c);
        assertEquals(activity.getString(R.string.tip_quote_delete), text(quote));

        // status 1 wins over quoteStatus. It shows the bare quote with unlimited lines.
        c.status = 1;
        row.setData(c);
        assertEquals("Earlier words", text(quote));
        assertEquals(Integer.MAX_VALUE, quote.mDescText.getMaxLines());

        CommentInfo bare = comment(3);
        bare.quote = "Earlier words";
        // With no quoteUserNick, the quote layout is hidden even though quote is set.
        row.setData(bare);
        assertEquals(View.GONE, view(R.id.quote_layout).getVisibility());
    }

    @Test
    public void extrasShowCardsAndSwitchPartsOff() throws Exception {
        CommentInfo c = comment(0);
        c.mExt = new Bundle();
        // The extras replace the avatar drawable and, with type 1 and showBook, show the book
        // card. They also hide the like and time views, drop the avatar, name and item listeners,
        // and pick the night color for the count.
        c.mExt.putInt("defaultAvatar", R.drawable.cover_default);
        c.mExt.putInt("type", 1);
        c.mExt.putBoolean("showBook", true);
        c.mExt.putString("bookName", "Dune");
        c.mExt.putString("bookAuthor", "Herbert");
        c.mExt.putString("bookCoverUrl", base + "/cover.png");
        c.mExt.putBoolean("showLikeView", false);
        c.mExt.putBoolean("showTimeView", false);
        c.mExt.putBoolean("canAvatarClick", false);
        c.mExt.putBoolean("canItemClick", false);
        c.mExt.putBoolean("isDarkMode", true);
        row.setData(c);

        assertEquals(R.drawable.cover_default, resIdOf(view(R.id.iv_comment_per)));
        assertEquals(View.VISIBLE, view(R.id.layer_book).getVisibility());
        assertEquals("Dune", text(view(R.id.tv_book_name)));
        assertEquals("Herbert", text(view(R.id.tv_book_author)));
        ImageView cover = view(R.id.bcv_cover);
        // The cover is fetched over HTTP, and exactly one request, for /cover.png, reaches the
        // server.
        await(() -> cover.getDrawable() != null);
        assertEquals(List.of("/cover.png"), requests);
        assertEquals(View.GONE, view(R.id.ll_like).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_time).getVisibility());
        assertFalse(view(R.id.iv_comment_per).hasOnClickListeners());
        assertFalse(view(R.id.tv_comment_per).hasOnClickListeners());
        assertFalse(view(R.id.ll_content).hasOnClickListeners());
        assertEquals(likeNumColor(R.color.second_text_night), Integer.toHexString(((TextView) view(R.id.tv_liked_num)).getCurrentTextColor()));

        // Type 2 with showProgram swaps the book card for the program card, even though showBook
        // is still true in the bundle.
        c.mExt.putInt("type", 2);
        c.mExt.putBoolean("showProgram", true);
        c.mExt.putString("programTitle", "Night talk");
        c.mExt.putString("ownerName", "Bob");
        row.setData(c);
        assertEquals(View.GONE, view(R.id.layer_book).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layer_program).getVisibility());
        assertEquals("Night talk", text(view(R.id.tv_program_title)));
        assertEquals("主理人：Bob", text(view(R.id.tv_owner_name)));
        // The owner view prefixes the name with a label, and an empty owner name hides the view.
        c.mExt.putString("ownerName", "");
        row.setData(c);
        assertEquals(View.GONE, view(R.id.tv_owner_name).getVisibility());

        // a reused row bound to a comment without extras keeps nothing of the last one
        row.setData(comment(0));
        assertEquals(View.GONE, view(R.id.layer_program).getVisibility());
        // The row gets its avatar listener back and returns to the day color for the count.
        assertTrue(view(R.id.iv_comment_per).hasOnClickListeners());
        assertEquals(likeNumColor(R.color.second_text), Integer.toHexString(((TextView) view(R.id.tv_liked_num)).getCurrentTextColor()));
    }

    // ---- 2. the like ----

    @Test
    public void likeOfflineOrSignedOutSendsNothing() {
        row.setData(comment(0));
        // Keeps the active network so it can be restored after simulating offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the like only shows the net_invaible toast and starts nothing.
        tap(view(R.id.ll_like));
        assertEquals(activity.getString(R.string.net_invaible), ShadowToast.getTextOfLatestToast());
        assertNull(startedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Online but signed out, the like opens the login page at base + "/login". In neither case
        // does a request reach the server.
        tap(view(R.id.ll_like));
        assertEquals(base + "/login", startedUrl());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void likeSendsTheStyleRequestAndAppliesTheAnswer() throws Exception {
        PluginRely.setUserName("ann");
        // style, liked before, path, count after (style 3 reads "num", others "likeNum")
        Object[][] cases = {
                {3, false, "/zybk/api/note/likeReply", "5"},
                {4, true, "/zybk/api/reply/cancellike", "9"},
                {5, false, "/zybk/api/topic/like", "9"},
                {0, false, "/zyuc/api/topic/like", "9"},
        };
        // In each case, style picks the endpoint and the earlier liked state picks like or cancel.
        // Style 4, already liked, goes to reply/cancellike. The test waits until updateData fires
        // after the answer arrives.
        for (Object[] k : cases) {
            CommentInfo c = comment((int) k[0]);
            c.liked = (boolean) k[1];
            row.setData(c);
            int updates = events.size();
            tap(view(R.id.ll_like));
            await(() -> events.size() > updates);

            // The last recorded URI is the one sent by this tap.
            Uri sent = Uri.parse(requests.get(requests.size() - 1));
            assertEquals(k[2], sent.getPath());
            assertEquals("ann", sent.getQueryParameter("usr"));
            assertFalse(sent.getQueryParameter("sign").isEmpty());
            // Style 0 addresses the topic by topicId and circleId. The other styles send id, and
            // style 3 also adds type=1.
            if (c.style == 0) {
                assertEquals("7", sent.getQueryParameter("topicId"));
                assertEquals("c1", sent.getQueryParameter("circleId"));
            } else {
                assertEquals("7", sent.getQueryParameter("id"));
            }
            if (c.style == 3) {
                assertEquals("1", sent.getQueryParameter("type"));
            }
            // A successful answer flips liked, and both the LikeView and the count color follow
            // it.
            assertEquals(!(boolean) k[1], c.liked);
            assertEquals(c.liked, ((LikeView) view(R.id.v_like)).isLiked());
            TextView likeNum = view(R.id.tv_liked_num);
            assertEquals(k[3], text(likeNum));
            assertEquals(likeNumColor(c.liked ? R.color.icon_like : R.color.second_text), Integer.toHexString(likeNum.getCurrentTextColor()));
        }
    }

    @Test
    public void likeFailedAnswerChangesNothing() throws Exception {
        PluginRely.setUserName("ann");
        CommentInfo c = comment(3);
        row.setData(c);
        // The first tap gets a code 1 answer and the second an HTTP 500. Both requests are sent,
        // but neither changes c, the views or events.
        answer = "{\"code\":1,\"msg\":\"no\"}";
        tap(view(R.id.ll_like));
        // Each awaitAnswer waits for one more "onHttpEvent" log than the count given, so the
        // second tap comes after the first answer.
        awaitAnswer(0);
        status = 500;
        tap(view(R.id.ll_like));
        awaitAnswer(1);

        assertEquals(2, requests.size());
        for (String sent : requests) {
            assertEquals("1", Uri.parse(sent).getQueryParameter("type"));
        }
        assertFalse(c.liked);
        assertEquals(3, c.likeNum);
        assertEquals("3", text(view(R.id.tv_liked_num)));
        assertFalse(((LikeView) view(R.id.v_like)).isLiked());
        assertTrue(events.isEmpty());
    }

    // ---- 3. taps that open pages ----

    @Test
    public void tapsOpenProfileBookAndProgram() {
        CommentInfo c = comment(0);
        c.mExt = new Bundle();
        c.mExt.putInt("type", 1);
        c.mExt.putBoolean("showBook", true);
        // Each card opens exactly the jump URL found in the extras.
        c.mExt.putString("bookJumpUrl", base + "/book/9");
        row.setData(c);
        tap(view(R.id.iv_comment_per));
        // Avatar and name both open the author's profile with targetUser set to userName. Only the
        // suffix is checked, not the scheme.
        assertTrue(startedUrl().endsWith("://native/user/profile?targetUser=ann"));
        tap(view(R.id.tv_comment_per));
        assertTrue(startedUrl().endsWith("://native/user/profile?targetUser=ann"));
        tap(view(R.id.layer_book));
        assertEquals(base + "/book/9", startedUrl());

        c.mExt.putInt("type", 2);
        c.mExt.putBoolean("showProgram", true);
        c.mExt.putString("programJumpUrl", base + "/program/4");
        row.setData(c);
        tap(view(R.id.layer_program));
        assertEquals(base + "/program/4", startedUrl());
    }

    // ---- 4. the menu ----

    @Test
    public void menuShowsTheButtonsOfStyleAndAuthor() {
        CommentInfo c = comment(0);
        row.setData(c);
        // Signed out on style 0: the bottom menu shows reply, copy, share and inform, and hides
        // delete.
        Dialog menu = openMenu();
        assertTrue(menu.isShowing());
        assertEquals(Gravity.BOTTOM, menu.getWindow().getAttributes().gravity);
        for (int id : new int[]{R.id.layer_reply, R.id.layer_copy, R.id.layer_share, R.id.layer_inform}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, menu.findViewById(R.id.layer_delete).getVisibility());
        tapIn(menu, R.id.tv_cancel);
        assertFalse(menu.isShowing());

        // Once signed in as the author, delete replaces inform.
        PluginRely.setUserName("ann");
        menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layer_delete).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.layer_inform).getVisibility());

        CommentInfo note = comment(4);
        row.setData(note);
        // Style 4 hides both delete and inform, even for the author.
        menu = openMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.layer_delete).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.layer_inform).getVisibility());

        // Two buttons left (copy, delete) sit side by side, each half the screen wide.
        note.canShare = false;
        note.mExt = new Bundle();
        // canDelete forces delete on, canReply false hides reply, and canShare false hides share.
        // The extras are read when the menu opens, so no new setData is needed.
        note.mExt.putBoolean("canDelete", true);
        note.mExt.putBoolean("canReply", false);
        menu = openMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.layer_reply).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.layer_share).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layer_delete).getVisibility());
        int half = PluginRely.getDisplayWidth() / 2;
        assertEquals(half, menu.findViewById(R.id.layer_copy).getLayoutParams().width);
        assertEquals(half, menu.findViewById(R.id.layer_delete).getLayoutParams().width);
        assertTrue(((LinearLayout.LayoutParams) menu.findViewById(R.id.layer_items).getLayoutParams()).leftMargin > 0);
    }

    @Test
    public void menuReplyOpensTheHostEditor() {
        PluginRely.setUserName("ann");
        // The note styles hand over a bundle, the others the positional form.
        Object[][] cases = {{3, activity.getString(R.string.editor_hint_reply_pre, "Ann")}, {0, "@Ann "}};
        // Style 3 prefills the editor with the reply hint resource and the nick, while style 0
        // prefills "@Ann ". Each open and dismiss reports one showEditor and one hideEditor.
        for (Object[] k : cases) {
            row.setData(comment((int) k[0]));
            Dialog menu = openMenu();
            tapIn(menu, R.id.tv_reply);
            // The 20 ms wait lets the menu dismissal and the opening of the editor run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertFalse(menu.isShowing());
            Dialog editor = ShadowDialog.getLatestDialog();
            // The editor's EditText is taken as the first child of its content frame.
            EditText input = (EditText) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(k[1], input.getText().toString());
            editor.dismiss();
            idle();
        }
        assertEquals(List.of("show", "hide", "show", "hide"), events);
    }

    @Test
    public void menuCopiesSharesAndReports() {
        CommentInfo c = comment(0);
        row.setData(c);
        Dialog menu = openMenu();
        // Copy puts the content on the clipboard, shows a toast and closes the menu.
        tapIn(menu, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice chapter", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        tapIn(openMenu(), R.id.tv_share);
        // Share starts a chooser that wraps a send intent. Its text is base plus the share path
        // with bookId b9 and p2=0, and share.png is written to the cache directory.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "/zybk/share/book?bookId=b9&p2=0", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(activity.getCacheDir(), "share.png").length() > 0);

        // Report opens base plus the report path, carrying the comment's circleId and topicId.
        tapIn(openMenu(), R.id.tv_inform);
        assertEquals(base + "/zyuc/topic/report?circleId=c1&topicId=7", startedUrl());
    }

    @Test
    public void shareCardShowsNickContentAndBook() {
        CommentInfo c = comment(0);
        c.bookName = "Dune";
        // The share card is built directly. A null bookName hides the line that shows the book.
        ShareFeelingView card = new ShareFeelingView(activity);
        card.setShareInfo(c);
        assertEquals("Ann", text(card.findViewById(R.id.tv_user)));
        assertEquals("Nice chapter", text(card.findViewById(R.id.tv_content)));
        assertEquals(activity.getString(R.string.feeling_share_bottom_bookname, "Dune"), text(card.findViewById(R.id.tv_content_author)));
        c.bookName = null;
        card.setShareInfo(c);
        assertEquals(View.GONE, card.findViewById(R.id.tv_content_author).getVisibility());
    }

    private AlertDialog confirmDelete() {
        // The 20 ms wait after tapping delete lets the confirm dialog appear.
        tapIn(openMenu(), R.id.tv_delete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms; the host's progress dialog is the last dialog shown. */
    private ProgressDialog pressDelete(AlertDialog confirm) {
        // Confirming shows the host's progress dialog before the request goes out.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuDeleteSendsTheRequestAndTellsTheHost() throws Exception {
        PluginRely.setUserName("ann");
        // Style 1 shows the default confirm message and posts topicId with usr to topic/delete. On
        // success, the progress dialog closes, the success toast shows and the host gets delete.
        row.setData(comment(1));
        AlertDialog confirm = confirmDelete();
        assertEquals("确认要删除这条随感吗？", shadowOf(confirm).getMessage().toString());
        ProgressDialog progress = pressDelete(confirm);
        await(() -> events.contains("delete"));

        Uri sent = Uri.parse(requests.get(0));
        assertEquals("/zyuc/api/topic/delete", sent.getPath());
        assertEquals("7", sent.getQueryParameter("topicId"));
        assertEquals("ann", sent.getQueryParameter("usr"));
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.short_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDeleteChecksLoginAndReportsFailure() throws Exception {
        CommentInfo c = comment(3);
        c.mExt = new Bundle();
        c.mExt.putBoolean("canDelete", true);
        c.mExt.putString("deleteTip", "Remove it?");
        row.setData(c);
        // Signed out, no new confirm appears (the latest alert is unchanged) and the login page
        // opens instead.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(before, confirmDelete());
        assertEquals(base + "/login", startedUrl());

        PluginRely.setUserName("ann");
        answer = "{\"code\":1,\"msg\":\"no\"}";
        // The first pass gets a code 1 answer and the second an HTTP 500. Each pass shows the
        // failure toast and closes the progress dialog.
        for (int failures = 1; failures <= 2; failures++) {
            AlertDialog confirm = confirmDelete();
            assertEquals("Remove it?", shadowOf(confirm).getMessage().toString());
            int toasts = ShadowToast.shownToastCount();
            ProgressDialog progress = pressDelete(confirm);
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
            status = 500; // the second time the request itself fails
        }
        // Only the two signed-in deletes reach the server, on style 3's note endpoint with id, and
        // the host is never told delete.
        assertEquals(2, requests.size());
        assertEquals("/zybk/api/note/deleteReply", Uri.parse(requests.get(0)).getPath());
        assertEquals("7", Uri.parse(requests.get(0)).getQueryParameter("id"));
        assertTrue(events.isEmpty());
    }
}
