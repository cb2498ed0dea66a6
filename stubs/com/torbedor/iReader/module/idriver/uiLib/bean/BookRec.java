// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib.bean;

/** One recommended book. */
public class BookRec {
    public String bookId;
    public String bookName;
    public String picUrl;
    public String jumpUrl;
    public String moreDesc;
}
