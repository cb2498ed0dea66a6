/*
 * Runs when the delete progress dialog is cancelled, and cancels the menu's HTTP channel if one is
 * set.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.plugin.PluginRely;

class DialogCancelListener implements PluginRely.IPluginOnDialogEventListener {
    final CommentMenuView owner;

    DialogCancelListener(CommentMenuView owner) {
        this.owner = owner;
    }

    public void onCancel(Object bundle) {
        if (owner.httpChannel != null) {
            owner.httpChannel.cancel();
        }
    }
}
