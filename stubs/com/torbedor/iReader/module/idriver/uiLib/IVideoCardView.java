// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.view.View;

import com.torbedor.iReader.module.idriver.uiLib.bean.VideoInfo;

public interface IVideoCardView {

    View getVideoCardView();

    void setData(VideoInfo info);

    void pauseByScroll(boolean stopByScroll);

    void playByScroll(boolean pauseByScroll);
}
