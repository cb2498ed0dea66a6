// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib.bean;

import android.os.Bundle;

/** One audio for a card. mTotalTime is the duration in milliseconds, as text. */
public class AudioInfo {
    public String mUrl;
    public String mTotalTime;
    public String mNotificationTitle;
    public String mNotificationMsg;
    public String mNotificationCoverUrl;
    public String mNotificationJumpUrl;
    public Bundle mExt;
}
