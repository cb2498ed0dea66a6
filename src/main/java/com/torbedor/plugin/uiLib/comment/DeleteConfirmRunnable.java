/*
 * Shows the delete confirmation dialog with Cancel and Delete buttons, and wires its result to
 * DeleteConfirmListener.
 */
package com.torbedor.plugin.uiLib.comment;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

class DeleteConfirmRunnable implements Runnable {
    final DeleteCheckRunnable owner;

    DeleteConfirmRunnable(DeleteCheckRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        AlertDialogController dialog = new AlertDialogController();
        dialog.setListenerResult(new DeleteConfirmListener(this));
        // The prompt text is resolved in two stages.
        String customDeleteStr = ""; // “删除”提示语
        // A non-empty deleteTip in mExt overrides the defaults below.
        if (owner.owner.commentInfo != null && owner.owner.commentInfo.mExt != null) {
            customDeleteStr = owner.owner.commentInfo.mExt.getString("deleteTip", "");
        }
        // Style 2 and style 1 get their own prompts; any other style gets a plain confirm prompt.
        if (TextUtils.isEmpty(customDeleteStr)) {
            if (2 == owner.owner.commentInfo.style) {
                customDeleteStr = "确认要删除这条留言？";
            } else if (1 == owner.owner.commentInfo.style) {
                customDeleteStr = "确认要删除这条随感吗？";
            } else {
                customDeleteStr = "确认删除？"; // 评论
            }
        }
        // owner.owner is the menu view, which supplies both the context and the comment.
        dialog.showDialog(owner.owner.getContext(), customDeleteStr, null, "取消", null, "删除", true, false);
    }
}
