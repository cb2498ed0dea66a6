// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib.bean;

import android.os.Bundle;

/** One comment row, with the state the row writes back (stretch, like). */
public class CommentInfo {
    public int id;
    public int style;
    public int status;
    public String circleId;
    public String userName;
    public String userNick;
    public String userAvatar;
    public String content;
    public int contentMaxLine;
    public boolean isContentStretch;
    public String publishTime;
    public String quote;
    public String quoteUserNick;
    public int quoteMaxLine;
    public boolean isQuoteStretch;
    public int likeNum;
    public boolean liked;
    public boolean canShare;
    public String bookId;
    public String bookName;
    public Bundle mExt;
}
