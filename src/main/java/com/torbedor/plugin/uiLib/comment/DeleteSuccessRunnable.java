/*
 * Final step of a successful delete, run on the menu's handler. It hides the progress dialog,
 * shows a success toast only for style 1 comments, and calls the comment listener's delete
 * callback when a listener is set.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;

class DeleteSuccessRunnable implements Runnable {
    final DeleteHttpListener owner;

    DeleteSuccessRunnable(DeleteHttpListener owner) {
    	this.owner = owner;
    }

    public void run() {
        PluginRely.hideProgressDialog();
        if (1 == owner.owner.commentInfo.style) {
            PluginRely.showToast(R.string.short_delete_success);
        }
        if (owner.owner.commentListener != null) {
            owner.owner.commentListener.delete();
        }
    }
}
