/*
 * Builds one recommendation card in code: a BookCoverView2 pinned to the top and a title of up to
 * two lines centred below it. Both are exposed as public fields for the caller to fill. The card
 * width comes from BookRecPanelView.cardWidth, so this class depends on that static value being
 * initialised.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;
import com.torbedor.plugin.uiLib.util.Dimens;
import com.torbedor.plugin.uiLib.widget.BookCoverView2;

public class BookRecItemView extends RelativeLayout {

    public BookCoverView2 cover;
    public TextView title;

    public BookRecItemView(Context context) {
        this(context, null);
    }

    public BookRecItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookRecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // These initial params are 180dp high; BookRecPanelView.createCard replaces them with
        // cardWidth by cardHeight when it builds a card.
        setLayoutParams(new ViewGroup.LayoutParams(BookRecPanelView.cardWidth, CommonUtil.dipToPixel(context, 180)));
        cover = new BookCoverView2(context);
        // Ids are assigned so the title's BELOW rule can refer to the cover.
        cover.setId(R.id.id_over_state_book);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cover.setLayoutParams(params);
        addView(cover);
        title = new TextView(context);
        title.setId(R.id.id_over_state_book_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        title.setTextColor(0xff222222);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The title is cardWidth minus Dimens.titleHorizontalMargin on each side, and
        // CENTER_HORIZONTAL keeps the two gaps equal; for example, a 312 px card with a 24 px
        // margin gives a 264 px title.
        params = new RelativeLayout.LayoutParams(BookRecPanelView.cardWidth-Dimens.titleHorizontalMargin*2,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,cover.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        addView(title);
    }

}
