/*
 * Opens the reply editor for the menu's comment, choosing one of three setups by style. Note
 * comments and note replies (styles 3 and 4) and topic comments (style 5) pass a Bundle with the
 * reply target, the quoted text and a coloured reply prefix. Every other style uses the plain
 * showReply overload. ReplyEditorListener relays the editor's visibility back to the comment
 * listener.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Bundle;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.plugin.uiLib.R;

class ReplyEditorRunnable implements Runnable {
    final ReplyCheckRunnable owner;

    ReplyEditorRunnable(ReplyCheckRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        ReplyEditorListener listener = new ReplyEditorListener(this);
        if (owner.owner.isNoteComment() || owner.owner.isReplyComment()) {
            Bundle bundle = new Bundle();
            // commentType is 1 for a note comment and 2 for a note reply.
            bundle.putInt("commentType", owner.owner.isNoteComment() ? 1 : 2);
            Bundle bundleEx = owner.owner.commentInfo.mExt;
            // The noteId from mExt is sent under the key circleId; without mExt an empty string is
            // sent.
            bundle.putString("circleId", bundleEx != null ? bundleEx.getString("noteId") : "");
            bundle.putString("submitReplyTopicId", String.valueOf(owner.owner.commentInfo.id));
            // The prefix is the reply-prefix string resource formatted with the author's nickname,
            // shown in the tertiary text colour.
            bundle.putString("edittextFixPreStr", String.format(owner.owner.getContext().getResources().getString(R.string.editor_hint_reply_pre), owner.owner.commentInfo.userNick));
            bundle.putInt("edittextFixPreColor", owner.owner.getContext().getResources().getColor(R.color.common_text_tertiary));
            bundle.putString("commentQuoteContent", owner.owner.commentInfo.content);
            bundle.putString("commentQuoteNike", owner.owner.commentInfo.userNick);
            ZyEditorHelper.showReply(bundle, null, listener);
        } else if (owner.owner.isTopicComment()) {
            Bundle bundle = new Bundle();
            bundle.putString("commentQuoteContent", owner.owner.commentInfo.content);
            bundle.putString("commentQuoteNike", owner.owner.commentInfo.userNick);
            bundle.putString("submitReplyTopicId", String.valueOf(owner.owner.commentInfo.id));
            // ext carries the comment id as JSON, e.g. {"reference":42} for id 42.
            bundle.putString("ext", owner.owner.buildReferenceJson(owner.owner.commentInfo.id));
            bundle.putInt("commentType", 3);
            bundle.putString("edittextFixPreStr", String.format(owner.owner.getContext().getResources().getString(R.string.editor_hint_reply_pre), owner.owner.commentInfo.userNick));
            bundle.putInt("edittextFixPreColor", owner.owner.getContext().getResources().getColor(R.color.common_text_tertiary));
            // The group and limit fields are copied only when mExt exists; a key missing from it
            // is stored as null, because Bundle.getString returns null.
            if (owner.owner.commentInfo != null && owner.owner.commentInfo.mExt != null) {
                bundle.putString("groupId", owner.owner.commentInfo.mExt.getString("groupId"));
                bundle.putString("groupType", owner.owner.commentInfo.mExt.getString("groupType"));
                bundle.putString("topicType", owner.owner.commentInfo.mExt.getString("topicType"));
                bundle.putString("maxCount", owner.owner.commentInfo.mExt.getString("maxCount"));
            }
            ZyEditorHelper.showReply(bundle, null, listener);
        } else {
            // All other styles reply through the circle id, with the type string short, the
            // comment id and the author's nickname.
            ZyEditorHelper.showReply(owner.owner.commentInfo.circleId, "short", String.valueOf(owner.owner.commentInfo.id), owner.owner.commentInfo.userNick, listener);
        }
    }
}
