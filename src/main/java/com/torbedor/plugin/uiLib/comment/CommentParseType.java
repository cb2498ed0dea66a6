/*
 * Fastjson TypeReference that fixes BaseResponse as the parse target for delete responses, keeping
 * the menu view that created it.
 */
package com.torbedor.plugin.uiLib.comment;

import com.alibaba.fastjson.TypeReference;
import com.torbedor.plugin.uiLib.model.base.BaseResponse;

class CommentParseType extends TypeReference<BaseResponse> {
    final CommentMenuView owner;

    CommentParseType(CommentMenuView owner) {
        this.owner = owner;
    }
}
