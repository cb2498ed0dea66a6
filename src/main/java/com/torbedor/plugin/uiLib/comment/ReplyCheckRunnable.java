/*
 * First step of the reply flow, posted from the menu. It runs the login check on the hosting
 * activity with ReplyEditorRunnable as the action to perform under it.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.plugin.uiLib.util.CommonUtil;

class ReplyCheckRunnable implements Runnable {
    final CommentMenuView owner;

    ReplyCheckRunnable(CommentMenuView owner) {
        this.owner = owner;
    }

    public void run() {
        CommonUtil.doWithCheckLogin((ActivityBase) owner.getContext(), new ReplyEditorRunnable(this));
    }
}
