// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib.bean;

/** One video for a card. mTotalTime is the duration in seconds, as text. */
public class VideoInfo {
    public String mTitle;
    public String mVideoUrl;
    public String mImgUrl;
    public String mTotalTime;
    public String mStrSize;
    public int mRadius;
    public boolean mImmersive;
}
