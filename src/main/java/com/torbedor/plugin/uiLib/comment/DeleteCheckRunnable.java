/*
 * Second step of the delete flow, posted from the menu. It runs the login check on the hosting
 * activity, passing DeleteConfirmRunnable as the action to perform under that check.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.plugin.uiLib.util.CommonUtil;

class DeleteCheckRunnable implements Runnable {
    final CommentMenuView owner;

    DeleteCheckRunnable(CommentMenuView owner) {
        this.owner = owner;
    }

    public void run() {
        CommonUtil.doWithCheckLogin((ActivityBase) owner.getContext(), new DeleteConfirmRunnable(this));
    }
}
