// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.os.Bundle;

public interface IAudioPlayList {

    int setData(String playListId, String data);

    int setData(String playListId, Bundle data);

    boolean isPlaying(String playListId);

    boolean play();

    void pause();

    void quit();
}
