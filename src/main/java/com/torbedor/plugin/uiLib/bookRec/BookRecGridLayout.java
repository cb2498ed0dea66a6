/*
 * Arranges its children in a fixed three-column grid. onMeasure gives every child the same exact
 * width: one third of the width left after padding and two horizontal gaps. The height comes from
 * the first child's measured height times the row count. onLayout then places each child by index,
 * using the first child's measured size for every cell. setAdapter fills the grid by asking the
 * adapter for a new view for each position, so cells are never recycled.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;

public class BookRecGridLayout extends ViewGroup {
    private int verticalSpacing;
    private int horizontalSpacing ;
    public BookRecGridLayout(Context context) {
        super(context);
        init();
    }

    public BookRecGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookRecGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookRecGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Side padding is the recommand_padding_left_right dimension minus item_book_shadow_lr. A
        // later setPadding call replaces it, as BookRecSectionView does.
        int padding = getResources().getDimensionPixelSize(R.dimen.recommand_padding_left_right) - getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        // The gap between rows is 24dp minus the item_book_shadow_top dimension.
        verticalSpacing = CommonUtil.dipToPixel(24) - getResources().getDimensionPixelSize(R.dimen.item_book_shadow_top);
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.recommand_horizontal_spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int childCount = getChildCount();
        // Every cell takes the first child's measured size, so each row is as tall as the first
        // child regardless of its own content.
        int height = getChildAt(0).getMeasuredHeight();
        int width = getChildAt(0).getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children fill the grid row by row: child 4 lands in row 1, column 1.
            int row = i / 3;
            int column = i % 3;
            int cl = left + column * (width + horizontalSpacing);
            int ct = top + row * (height + verticalSpacing);
            child.layout(cl, ct, cl + width, ct + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize(0, spec) returns the spec's size for EXACTLY or AT_MOST, and 0 for
        // UNSPECIFIED.
        int width = resolveSize(0, widthMeasureSpec);
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        // Example: a width of 1080 with 40 px padding on each side and 30 px spacing gives
        // (1080-80-60)/3 = 313 px per column; any remainder is left unused at the right.
        int tempWidth = (width - left - right - horizontalSpacing * 2) / 3;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(tempWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children receive the grid's own height spec unchanged, so their heights are bounded
            // by the grid's constraint.
            child.measure(childWidthSpec, heightMeasureSpec);
        }
        // This is the ceiling of childCount/3: 7 children give 6/3+1 = 3 rows, and 6 children give
        // 5/3+1 = 2.
        int rowCount = (childCount - 1) / 3 + 1;
        // There is one gap fewer than rows: 3 rows of 200 px with 50 px gaps and 16 px vertical
        // padding give 3*250+16-50 = 716.
        int height = (getChildAt(0).getMeasuredHeight() + verticalSpacing) * rowCount + (top + bottom) - verticalSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * A null adapter leaves the current children in place. Otherwise every child is removed and
     * rebuilt, and getView gets a null convertView and parent, so each view is newly created.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            int count = adapter.getCount();
            removeAllViews();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, null);
                addView(view, i);
            }
        }
    }
}
