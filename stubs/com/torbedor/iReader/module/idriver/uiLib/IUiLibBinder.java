// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver.uiLib;

import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;

/** What the host calls on the uiLib plug-in. */
public interface IUiLibBinder {

    Bundle transact(Bundle bundle, Callback callback);

    Object transactObject(int type, Object object, Callback callback);

    IBookRecView getBookRecView(Context context, int type);

    IAudioCardView getAudioCardView(Context context, int style);

    IVideoCardView getVideoCardView(Context context);

    ICommentView getCommentView(Context context);

    IAudioPlayList getAudioPlayList();
}
