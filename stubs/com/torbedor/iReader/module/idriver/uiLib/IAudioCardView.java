// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.view.View;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.uiLib.bean.AudioInfo;

public interface IAudioCardView {

    View getAudioCardView();

    void setData(AudioInfo info);

    int getCurStyle();

    void setPlayCallback(Callback callback);
}
