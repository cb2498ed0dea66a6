/*
 * Shows a bold section title, a horizontally scrolling row of fixed-size BookRecItemView cards,
 * and a grey strip below, and serves as an IBookRecView that returns itself. setData keeps the
 * list and rebuilds the row. populateCards finds the inner horizontal LinearLayout by its id,
 * clears it, and adds one card for each non-null BookRec. Each card shows either a book-store
 * prompt (when moreDesc is set) or the book's cover and name, and its cover opens the book's
 * jumpUrl through BookRecCardClickListener.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.module.idriver.uiLib.IBookRecView;
import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;
import com.torbedor.plugin.uiLib.util.Dimens;
import com.torbedor.plugin.uiLib.util.StringUtil;
import com.torbedor.plugin.uiLib.util.ImageUtil;
import com.torbedor.plugin.uiLib.widget.ScrollRowView;

import java.util.List;

public class BookRecPanelView extends LinearLayout implements IBookRecView {

    private Context context;
    private TextView title;
    private LinearLayout container;
    private ScrollRowView scroll;
    private List<BookRec> books;
    /**
     * Card sizes are computed once from the application context when the class loads, 104dp by
     * 181dp, and are shared with BookRecItemView.
     */
    public static final int cardWidth = CommonUtil.dipToPixel(PluginRely.getAppContext(), 104);
    public static final int cardHeight = CommonUtil.dipToPixel(PluginRely.getAppContext(), 181);

    public BookRecPanelView(Context context) {
        this(context, null);
    }

    public BookRecPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookRecPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);
        title.setLayoutParams(layoutParams);
        title.setTextColor(getResources().getColor(R.color.item_h1_text_color));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(title);

        scroll = new ScrollRowView(context);
        scroll.setPadding(0, Dimens.scrollVerticalPadding, 0, Dimens.scrollVerticalPadding);
        scroll.setFillViewport(true);
        scroll.setHorizontalScrollBarEnabled(false);
        // The scroll row is fixed at cardHeight tall and spans the full width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,cardHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = Dimens.scrollBottomMargin;
        scroll.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(context);
        // populateCards looks this inner row up again by this id, so no other view in the panel
        // may use it.
        linearLayout.setId(R.id.id_over_state_rate_comment);
        linearLayout.setOrientation(HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the scroll area as cards are added.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scroll.addView(linearLayout);
        addView(scroll);

        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.dp_8)));
        v.setBackgroundColor(getResources().getColor(R.color.color_fff5f5f5));
        addView(v);
    }

    @Override
    public View getBookRecView() {
        return this;
    }

    public void setData(List<BookRec> list) {
        // A null list is ignored and leaves the current cards. An empty list is stored but also
        // leaves the old cards, because populateCards returns before clearing.
        if(list != null){
            books = list;
            populateCards(books);
        }
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    private void populateCards(List<BookRec> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        container = (LinearLayout) findViewById(R.id.id_over_state_rate_comment);
        if (container == null) {
            return;
        }
        // Clearing first makes repeated setData calls replace the cards instead of appending to
        // them.
        container.removeAllViews();
        int size = books.size();
        for (int i = 0; i < size; i++) {
            BookRec book = books.get(i);
            BookRecItemView card = createCard(book);
            // createCard returns null for null entries, so the row can hold fewer cards than the
            // list has entries.
            if (card != null) {
                container.addView(card);
            }
        }
    }

    private BookRecItemView createCard(final BookRec book) {
        if (book == null) {
            return null;
        }
        BookRecItemView card = new BookRecItemView(context);
        // These params replace the card's own 180dp ones; LinearLayout params suit the horizontal
        // row the card is added to.
        card.setLayoutParams(new LayoutParams(cardWidth, cardHeight));
        // A non-empty moreDesc turns the card into a store prompt: the cover shows a fixed label,
        // and no image or title is set.
        if(!StringUtil.isEmpty(book.moreDesc)) {
            card.cover.showOpenBookLibView("去书城看看 >");
        } else {
            ImageUtil.loadImageQuick(card.cover, book.picUrl);
            // An empty bookName leaves the title blank, while the cover image still loads.
            if (!StringUtil.isEmpty(book.bookName)) {
                card.title.setText(book.bookName);
            }
        }
        card.cover.setOnClickListener(new BookRecCardClickListener(this,book));
        return card;
    }
}
