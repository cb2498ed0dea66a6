/*
 * Handles taps on a card cover in BookRecPanelView. When the card's BookRec has a non-empty
 * jumpUrl, it asks PluginRely to open that URL from the current activity with an empty Bundle;
 * otherwise the tap does nothing.
 */
package com.torbedor.plugin.uiLib.bookRec;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.util.StringUtil;

class BookRecCardClickListener implements View.OnClickListener {
    final BookRecPanelView panel;
    final BookRec rec;

    BookRecCardClickListener(BookRecPanelView panel,BookRec rec) {
        this.panel = panel;
        this.rec = rec;
    }

    @Override
    public void onClick(View v) {
        if(!StringUtil.isEmpty(rec.jumpUrl)) {
            Bundle bundle = new Bundle();
            PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), rec.jumpUrl, bundle);
        }
    }
}
