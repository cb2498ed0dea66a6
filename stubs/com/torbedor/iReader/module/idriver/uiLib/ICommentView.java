// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.view.View;

import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;

public interface ICommentView {

    View getCommentView();

    void setData(CommentInfo comment);

    void setCommentListener(ICommentListener listener);
}
