// Stand-in for the host app's video list contract (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget;

import android.view.View;

/** A host container of video cards: it keeps the current one and hears fullscreen changes first. */
public interface IVideoViewGroup {

    View getCurVideoView();

    void setCurVideoView(View view);

    void preEnterFullscreen();

    void preExitFullscreen();
}
