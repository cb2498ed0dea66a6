/*
 * Opens a book when a grid cell's cover is tapped. It reads the BookRec from the adapter's books
 * list at the stored position, so that list must still hold the index when the click arrives.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.plugin.uiLib.util.StringUtil;

class BookRecClickListener implements View.OnClickListener {
    final BookRecAdapter adapter ;
    final int position ;
    BookRecClickListener(BookRecAdapter adapter,int position) {
        this.adapter = adapter ;
        this.position = position ;
    }

    @Override
    public void onClick(View v) {
        if(PluginRely.inQuickClick()){
            return ;
        }
        BookRec book = adapter.books.get(position) ;
        Bundle bundle = new Bundle();
        String jumpUrl=book.jumpUrl;
        // With no jumpUrl, it falls back to the plugin BookDetailFragment URL and passes the book
        // id under "bookid"; a given jumpUrl is opened with an empty bundle.
        if (StringUtil.isEmptyNull(jumpUrl)){
            jumpUrl = PluginUtil.makePluginUrl("pluginweb_pub_bookdetail", "BookDetailFragment");
            bundle.putString("bookid", book.bookId);
        }
        PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), jumpUrl, bundle);
    }
}
