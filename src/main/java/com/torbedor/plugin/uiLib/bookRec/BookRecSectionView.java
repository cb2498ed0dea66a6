/*
 * Builds a recommendation section as a vertical stack: an 8dp grey divider, a bold one-line title
 * that defaults to a string resource, and a BookRecGridLayout filled through a BookRecAdapter.
 * setData hands the list to the adapter and then rebuilds the grid from it, so each call replaces
 * all cells. The section sets RecyclerView layout params on itself, matching a RecyclerView
 * parent.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.module.idriver.uiLib.IBookRecView;
import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;

import java.util.List;

/**
 * 书籍推荐（每行三个的列表）
 */
public class BookRecSectionView extends LinearLayout implements IBookRecView{

    public View divider;
    public TextView titleView;
    public BookRecGridLayout grid;

    /**
     * These are 20dp horizontally and 16dp vertically, shared by the title padding and the grid
     * padding.
     */
    private int verticalPadding, horizontalPadding;
    private BookRecAdapter adapter;

    public BookRecSectionView(Context context) {
        this(context, null);
    }

    public BookRecSectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookRecSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        horizontalPadding = CommonUtil.dipToPixel(getContext(), 20);
        verticalPadding = CommonUtil.dipToPixel(getContext(), 16);

        divider = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dipToPixel(getContext(), 8));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(0xfff5f5f5);
        addView(divider);

        titleView = new TextView(getContext());
        titleView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(0xff222222);
        // Fake bold thickens the default typeface's strokes instead of switching to a bold font.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.detail_recommend_tip);
        addView(titleView);

        grid = new BookRecGridLayout(getContext());
        // Grid side padding is horizontalPadding minus item_book_shadow_lr, replacing the padding
        // the grid set in its own init; the bottom gets verticalPadding.
        grid.setPadding(horizontalPadding - getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr), 0, horizontalPadding - getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr), verticalPadding);
        grid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(grid);

        // A single adapter serves for the section's whole life; setData swaps only its list.
        adapter = new BookRecAdapter(getContext());
    }

    @Override
    public View getBookRecView() {
        return this;
    }

    @Override
    public void setData(List<BookRec> list){
        // The list must be set before setAdapter, because the grid reads the count and builds
        // every cell during that call. A null list leaves the grid empty.
        adapter.setList(list);
        grid.setAdapter(adapter);
    }

    @Override
    public void setTitle(String title){
        titleView.setText(title);
    }
}
