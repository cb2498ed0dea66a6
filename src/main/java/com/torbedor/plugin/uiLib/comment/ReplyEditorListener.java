/*
 * Forwards the reply editor's show events, with height and visible height, and its hide events to
 * the menu's comment listener through the owner chain. It does nothing when no listener is set.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

class ReplyEditorListener implements ZyEditorHelper.IUIListener {
    final ReplyEditorRunnable owner;

    ReplyEditorListener(ReplyEditorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void show(int height, int visibleHeight) {
        if (owner.owner.owner.commentListener != null) {
            owner.owner.owner.commentListener.showEditor(height, visibleHeight);
        }
    }

    @Override
    public void hide() {
        if (owner.owner.owner.commentListener != null) {
            owner.owner.owner.commentListener.hideEditor();
        }
    }
}
