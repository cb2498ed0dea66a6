/*
 * Exercises the book recommendation views that the UiLibModule binder builds inside a Robolectric
 * activity. Each test feeds lists made by books() and drives the paused main looper with idle and
 * tap, then checks layout, navigation on click, cover loading and cover state. Type 1 gives a
 * BookRecSectionView whose grid holds one ViewGroup cell per book, with the cover at child 0 and
 * the title at child 1. Type 2 gives a scrolling row of BookRecItemView cards. Started activities
 * are read back, one at a time, from the activity's shadow.
 */
package com.torbedor.plugin.uiLib.bookRec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.driver.uilib.UiLibModule;
import com.torbedor.iReader.module.idriver.uiLib.IBookRecView;
import com.torbedor.iReader.module.idriver.uiLib.IUiLibBinder;
import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.widget.BookCoverView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The recommendation grid (type 1) and scrolling row (type 2), through the binder. */
@RunWith(RobolectricTestRunner.class)
public class BookRecTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets a binder of its own.
     */
    private final IUiLibBinder binder = new UiLibModule().getBinder();
    private ActivityBase activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView and the
        // layout passes behave as they do on a device.
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    }

    @Test
    public void gridLaysBooksThreeToARowAndOpensThem() {
        // The cast below depends on type 1 returning a BookRecSectionView.
        IBookRecView view = binder.getBookRecView(activity, 1);
        activity.setContentView(view.getBookRecView());
        BookRecSectionView section = (BookRecSectionView) view;
        assertEquals(activity.getString(R.string.detail_recommend_tip), section.titleView.getText().toString());
        view.setTitle("For you");
        assertEquals("For you", section.titleView.getText().toString());

        view.setData(books(4));
        // Layout is posted to the looper, so getLeft and getTop read zero until it runs.
        idle(10);
        assertEquals(4, section.grid.getChildCount());
        assertEquals("Book 3", ((TextView) cell(section, 3).getChildAt(1)).getText().toString());
        // Cell 3 shares cell 0's left edge and sits lower, while cell 2 shares cell 0's top. With
        // four books, cells 0 to 2 fill the first row and cell 3 starts the second.
        assertEquals(cell(section, 0).getLeft(), cell(section, 3).getLeft());
        assertTrue(cell(section, 3).getTop() > cell(section, 0).getTop());
        assertEquals(cell(section, 0).getTop(), cell(section, 2).getTop());

        tap(cell(section, 1).getChildAt(0));
        assertEquals("app://book/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // No 600 ms wait comes before this click, so it falls inside the quick-click window and
        // starts nothing.
        cell(section, 1).getChildAt(0).performClick(); // a quick repeat is dropped
        assertNull(shadowOf(activity).getNextStartedActivity());

        List<BookRec> noLink = books(2);
        // With no jumpUrl, a grid cell falls back to the book-detail plugin page and passes bookId
        // as the "bookid" extra.
        noLink.get(0).jumpUrl = null;
        view.setData(noLink);
        // setData replaces the old cells: four become two, with no idle needed to count them.
        assertEquals(2, section.grid.getChildCount());
        tap(cell(section, 0).getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("plugin://pluginweb_pub_bookdetail/BookDetailFragment", detail.getDataString());
        assertEquals("id0", detail.getStringExtra("bookid"));

        view.setData(null);
        assertEquals(0, section.grid.getChildCount());
    }

    @Test
    public void rowShowsCardsAndTheStoreTileAndKeepsThemOnEmptyData() {
        // Type 2 puts its title TextView at child 0 of the root group.
        IBookRecView view = binder.getBookRecView(activity, 2);
        activity.setContentView(view.getBookRecView());
        view.setTitle("More like this");
        assertEquals("More like this", ((TextView) ((ViewGroup) view.getBookRecView()).getChildAt(0)).getText().toString());

        List<BookRec> list = books(3);
        // Book 1 has no link and book 2 carries moreDesc. The third child is then expected with an
        // empty title, since it is the store tile and not a book card.
        list.get(1).jumpUrl = null;
        list.get(2).moreDesc = "more";
        view.setData(list);
        idle(10);
        ViewGroup row = view.getBookRecView().findViewById(R.id.id_over_state_rate_comment);
        assertEquals(3, row.getChildCount());
        BookRecItemView card = (BookRecItemView) row.getChildAt(0);
        // A card is 104 by 181 dp, converted through dp() so the check holds at any density.
        assertEquals(dp(104), card.getWidth());
        assertEquals(dp(181), card.getHeight());
        assertEquals("Book 0", card.title.getText().toString());
        assertEquals("", ((BookRecItemView) row.getChildAt(2)).title.getText().toString());

        tap(card.cover);
        assertEquals("app://book/0", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(((BookRecItemView) row.getChildAt(1)).cover);
        // A row card without a jumpUrl opens nothing, unlike a grid cell, which falls back to the
        // detail page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Null and empty lists both leave the three cards from the last bind in place.
        view.setData(null);
        view.setData(new ArrayList<BookRec>());
        assertEquals(3, row.getChildCount());
    }

    @Test
    public void coverLoadsFromAFileUrlOffTheMainThread() throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BookRec book = books(1).get(0);
        book.picUrl = "file://" + file.getAbsolutePath();
        IBookRecView view = binder.getBookRecView(activity, 1);
        activity.setContentView(view.getBookRecView());
        view.setData(Collections.singletonList(book));
        BookCoverView2 cover = (BookCoverView2) cell((BookRecSectionView) view, 0).getChildAt(0);
        // The cover is still null right after setData, which shows the load does not finish
        // synchronously on the main thread.
        assertNull(cover.getCover());
        // Polls for up to 5 s. The sleep lets the background decode run, and idle(0) delivers its
        // posted result to the main thread.
        for (long end = System.currentTimeMillis() + 5000; cover.getCover() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(0);
        }
        assertNotNull(cover.getCover());
        assertEquals(40, cover.getCover().getHeight());
    }

    @Test
    public void aReboundCoverTakesItsNewShadowAndShowsABitmapLoadedWhileHidden() {
        IBookRecView view = binder.getBookRecView(activity, 1);
        activity.setContentView(view.getBookRecView());
        view.setData(books(1));
        idle(10);
        BookCoverView2 cover = (BookCoverView2) cell((BookRecSectionView) view, 0).getChildAt(0);
        int height = cover.getHeight();
        cover.setShadow(false, true, true, false);
        idle(10);
        // These shadow flags shrink the cover to about four fifths of its height, for example from
        // 200 px to 160 px. The 2 px tolerance absorbs rounding.
        assertEquals(height * 4 / 5, cover.getHeight(), 2);

        // Loads a bitmap while the cover is GONE and then shows it again. coverAlpha, read by
        // reflection, must already be fully opaque 10 ms later.
        cover.resetCover();
        cover.setVisibility(View.GONE);
        cover.setImageBitmap(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), true);
        cover.setVisibility(View.VISIBLE);
        idle(10);
        assertEquals(1f, (float) ReflectionHelpers.getField(cover, "coverAlpha"), 0f);
    }

    private static List<BookRec> books(int count) {
        List<BookRec> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BookRec book = new BookRec();
            book.bookId = "id" + i;
            book.bookName = "Book " + i;
            book.jumpUrl = "app://book/" + i;
            list.add(book);
        }
        return list;
    }

    private static ViewGroup cell(BookRecSectionView section, int index) {
        return (ViewGroup) section.grid.getChildAt(index);
    }

    /**
     * Rounds dp times density. For example, 104 dp at density 1.5 gives 156 px.
     */
    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private static void tap(View view) {
        idle(600); // past the host's quick-click window
        view.performClick();
    }

    /**
     * Advances the looper clock by ms and runs every task that comes due. idle(0) runs only tasks
     * that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
