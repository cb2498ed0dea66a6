/*
 * fastjson type token for DataResponse<LikeInfo>. The subclass keeps the generic argument
 * available at runtime for parseLikeResponse.
 */
package com.torbedor.plugin.uiLib.comment;

import com.alibaba.fastjson.TypeReference;
import com.torbedor.plugin.uiLib.model.base.DataResponse;

class LikeResponseType extends TypeReference<DataResponse<LikeInfo>> {

    final CommentItemView commentView;

    LikeResponseType(CommentItemView commentView) {
        this.commentView = commentView;
    }
}
