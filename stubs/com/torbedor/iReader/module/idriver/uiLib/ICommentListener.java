// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;

/** The host's side of a comment row: it keeps its own copy of the comment and its editor space. */
public interface ICommentListener {

    void updateData(CommentInfo comment);

    void delete();

    void showEditor(int height, int visibleHeight);

    void hideEditor();
}
