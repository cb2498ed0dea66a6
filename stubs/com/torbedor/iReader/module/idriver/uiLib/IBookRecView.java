// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.view.View;

import com.torbedor.iReader.module.idriver.uiLib.bean.BookRec;

import java.util.List;

public interface IBookRecView {

    View getBookRecView();

    void setData(List<BookRec> list);

    void setTitle(String title);
}
