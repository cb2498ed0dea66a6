/*
 * Builds one grid cell per BookRec in code: a cover view above a one-line title, stacked in a
 * vertical LinearLayout. The list comes in through setList. BookRecClickListener also reads the
 * package-visible books field, so clicks and getView index the same list. Cells keep their child
 * views in a ViewHolder stored as the view tag, so a recycled cell is rebound without building new
 * views.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.ImageUtil;
import com.torbedor.plugin.uiLib.widget.BookCoverView2;

import java.util.List;

public class BookRecAdapter extends BaseAdapter {
    private Context context ;
    /**
     * Package-visible so BookRecClickListener can look up the book at its position; stays null
     * until setList is called.
     */
    List<BookRec> books;
    public BookRecAdapter(Context context){
        this.context = context;
    }
    public void setList(List<BookRec> list) {
        books = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount works before setList; getItem and getView still
        // expect a list to be set.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new cell builds views and stores its holder as the tag; a passed-in convertView
        // is assumed to have come from this method, or the tag cast fails.
        if(convertView == null){
            viewHolder = new ViewHolder();
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            BookCoverView2 iconView  = new BookCoverView2(context);
            iconView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.addView(iconView);
            TextView title = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title is inset on both sides by the item_book_shadow_lr dimension, while the
            // cover above it spans the full cell width.
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextColor(0xff222222);
            ll.addView(title, layoutParams);
            viewHolder.cover = iconView;
            viewHolder.title = title;
            convertView = ll;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag() ;
        }
        ImageUtil.loadImageQuick(viewHolder.cover, books.get(position).picUrl);
        viewHolder.title.setText(books.get(position).bookName) ;

        // A fresh listener is attached on every bind, so a recycled cell opens the book at its
        // current position rather than the one it first showed.
        viewHolder.cover.setOnClickListener(new BookRecClickListener(this,position));
        return convertView;
    }

    public class ViewHolder {
        public BookCoverView2 cover;
        public TextView title;
    }
}
