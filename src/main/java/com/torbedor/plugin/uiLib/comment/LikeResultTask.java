/*
 * Applies a successful like response: flips the captured comment's liked flag and stores the new
 * count. It redraws the like area only when the view still shows that comment, and reports the
 * comment to the listener in every case.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.plugin.uiLib.model.base.DataResponse;
import com.torbedor.plugin.uiLib.util.CommonUtil;

class LikeResultTask implements Runnable {

    final LikeHttpListener listener;
    final DataResponse<LikeInfo> response;

    LikeResultTask(LikeHttpListener listener, DataResponse<LikeInfo> response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        LikeInfo likeInfo = response.getBody();
        // The liked state is toggled locally and not read from the response body.
        listener.comment.liked = !listener.comment.liked;
        // Note style (3) takes the count from num; every other style takes it from likeNum.
        listener.comment.likeNum = listener.task.commentView.isNoteStyle() ? likeInfo.getNum() : likeInfo.getLikeNum();
        // The like area is redrawn when the view holds the same comment object, or, for styles 3
        // to 5, a comment with the same id. Because && binds tighter than ||, the id match counts
        // only for those styles. A view rebound to a comment with a different id keeps its own
        // like display.
        if (listener.comment.equals(listener.task.commentView.comment)
                || (listener.task.commentView.isNoteStyle() || listener.task.commentView.isReplyStyle() || listener.task.commentView.isTopicStyle())
                && listener.comment.id == listener.task.commentView.comment.id) {
            listener.task.commentView.likedNumView.setText(listener.comment.likeNum == 0 ? "" : CommonUtil.formatLikeNum(listener.comment.likeNum));
            listener.task.commentView.setLikeNumStyle(listener.comment.liked);
            listener.task.commentView.likeView.setLiked(listener.comment.liked, true);
        }
        if (listener.task.commentView.listener != null) {
            listener.task.commentView.listener.updateData(listener.comment);
        }
    }
}
