package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.plugin.uiLib.model.base.DataResponse;

/**
 * 点赞请求的监听接口
 */
class LikeHttpListener implements PluginRely.IPluginHttpListener {

    final LikeTask task;
    /**
     * Taken from the view when the request is created. The result therefore applies to the comment
     * that was tapped, even if the view shows a different comment by the time the answer arrives.
     */
    CommentInfo comment;

    LikeHttpListener(LikeTask task) {
        this.task = task;
        comment = task.commentView.comment;
    }

    /**
     * Handles only command type 5. The JSON is parsed through the view, and on a successful
     * response a LikeResultTask is posted so the view is updated on the thread that handles its
     * posted work.
     */
    @Override
    public <T> void onHttpEvent(int cmdType, Object jsonState, Object... objects) {
        LOG.D("onHttpEvent", jsonState == null ? "\u7a7a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01" : jsonState.toString());
        switch (cmdType) {
            case 5: // request succeeded
                DataResponse<LikeInfo> response = task.commentView.parseLikeResponse(jsonState);
                if (response != null && response.isSuccess()) {
                    task.commentView.post(new LikeResultTask(this, response));
                }
                break;

            default:
                break;
        }

    }
}
