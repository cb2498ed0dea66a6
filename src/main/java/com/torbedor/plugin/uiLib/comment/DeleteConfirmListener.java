/*
 * Receives footer events from the delete confirmation dialog. For event type 11 it walks the owner
 * chain back to the menu view and sends the delete request.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

class DeleteConfirmListener implements IDefaultFooterListener {
    final DeleteConfirmRunnable owner;

    DeleteConfirmListener(DeleteConfirmRunnable owner) {
    	this.owner = owner;
    }

    public void onEvent(int type, Object data) {
        if (type == 11) {
            owner.owner.owner.requestDelete();
        }
    }
}
