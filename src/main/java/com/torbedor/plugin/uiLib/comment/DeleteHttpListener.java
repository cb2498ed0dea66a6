/*
 * Handles the outcome of the delete request. A failed request, or a response that is unparseable
 * or unsuccessful, hides the progress dialog and shows a failure toast. A successful BaseResponse
 * posts DeleteSuccessRunnable on the menu's handler, which hides the progress there. Any other
 * event code is ignored.
 */
package com.torbedor.plugin.uiLib.comment;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.plugin.uiLib.model.base.BaseResponse;

class DeleteHttpListener implements PluginRely.IPluginHttpListener {

    final CommentMenuView owner;

    DeleteHttpListener(CommentMenuView owner) {
        this.owner = owner;
    }

    @Override
    public <T> void onHttpEvent(int what, Object result, Object... args) {
        LOG.D("onHttpEvent", ((result == null) ? "空！！！！！！！！" : result.toString()));
        switch (what) {
            case 0: // 请求失败
                PluginRely.hideProgressDialog();
                PluginRely.showToast("删除失败");
                break;
            case 5: { // 返回结果
                BaseResponse response = owner.parseResult(result);
                if (response != null && response.isSuccess()) {
                    // The success work is posted so that hiding the progress and calling the
                    // listener run on the handler's thread.
                    owner.handler.post(new DeleteSuccessRunnable(this));
                } else {
                    PluginRely.hideProgressDialog();
                    PluginRely.showToast("删除失败");
                }
                break;
            }
            default:
                break;
        }
    }

}
