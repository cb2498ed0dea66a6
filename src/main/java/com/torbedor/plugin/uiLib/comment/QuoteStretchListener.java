/*
 * Stores the quote's expand or collapse state in the bound comment, then passes the comment to the
 * listener's updateData when one is set, so a later setData restores that state.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.ui.view.widget.StretchTextView;

class QuoteStretchListener implements StretchTextView.IStretchListener {

    final CommentItemView commentView;

    QuoteStretchListener(CommentItemView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onStateChange(boolean isQuoteStretch) {
        commentView.comment.isQuoteStretch = isQuoteStretch;

        if (commentView.listener != null) {
            commentView.listener.updateData(commentView.comment);
        }
    }
}
