/*
 * Builds the signed like or unlike request for the comment bound to the view and sends it with a
 * new LikeHttpListener as the callback. Note style (3) calls one likeReply path whose type is 2 to
 * cancel and 1 to like. Reply (4) and topic (5) choose between a like path and a cancellike path.
 * Any other style calls the zyuc topic like path with circleId and topicId and sends no liked
 * state.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.util.CommonUtil;

/**
 * 评论点赞
 */
class LikeTask implements Runnable {

    final CommentItemView commentView;

    LikeTask(CommentItemView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void run() {
        // With no comment bound there is nothing to like, so no request is sent.
        if (commentView.comment == null) {
            return;
        }

        String url = null;
        // Created before the URL is built, so the listener captures the comment as it is now.
        LikeHttpListener httpListener = new LikeHttpListener(this);
        if (commentView.isNoteStyle()) {
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zybk/api/note/likeReply")
                    .addParam("id", String.valueOf(commentView.comment.id))
                    .addParam("type", String.valueOf(commentView.comment.liked ? 2 : 1))
                    .build();
        } else if (commentView.isReplyStyle()){
            String url_like = commentView.comment.liked ? PluginRely.URL_BASE_PHP + "/zybk/api/reply/cancellike" : PluginRely.URL_BASE_PHP + "/zybk/api/reply/like";
            url = new CommonUtil.SignedUrlBuilder(url_like)
                    .addParam("id", String.valueOf(commentView.comment.id))
                    .build();
        } else if (commentView.isTopicStyle()){
            String url_like = commentView.comment.liked ? PluginRely.URL_BASE_PHP + "/zybk/api/topic/cancellike" : PluginRely.URL_BASE_PHP + "/zybk/api/topic/like";
            url = new CommonUtil.SignedUrlBuilder(url_like)
                    .addParam("id", String.valueOf(commentView.comment.id))
                    .build();
        } else {
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zyuc/api/topic/like")
                    .addParam("circleId", commentView.comment.circleId)
                    .addParam("topicId", String.valueOf(commentView.comment.id))
                    .build();
        }
        PluginRely.getUrlString(2, url, httpListener, null);
    }
}
