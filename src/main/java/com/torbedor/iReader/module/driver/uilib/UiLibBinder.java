/*
 * Turns driver-side requests into concrete plugin UI views and audio actions. transactObject
 * forwards integer-coded requests to UiLibActions and always returns null. getBookRecView picks
 * one of two book recommendation views by type. The other view getters build a new view on each
 * call, while getAudioPlayList returns a shared singleton helper.
 */
package com.torbedor.iReader.module.driver.uilib;

import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.uiLib.IAudioCardView;
import com.torbedor.iReader.module.idriver.uiLib.IAudioPlayList;
import com.torbedor.iReader.module.idriver.uiLib.IBookRecView;
import com.torbedor.iReader.module.idriver.uiLib.ICommentView;
import com.torbedor.iReader.module.idriver.uiLib.IUiLibBinder;
import com.torbedor.iReader.module.idriver.uiLib.IVideoCardView;
import com.torbedor.plugin.uiLib.UiLibActions;
import com.torbedor.plugin.uiLib.audio.ui.AudioCardView;
import com.torbedor.plugin.uiLib.audio.ui.AudioPlayListHelper;
import com.torbedor.plugin.uiLib.bookRec.BookRecSectionView;
import com.torbedor.plugin.uiLib.bookRec.BookRecPanelView;
import com.torbedor.plugin.uiLib.comment.CommentItemView;
import com.torbedor.plugin.uiLib.video.ui.VideoCardLayout;

public class UiLibBinder implements IUiLibBinder {

    @Override
    public Bundle transact(Bundle bundle, Callback callback) {
        // Bundle-based requests are not handled here, so every call yields null.
        return null;
    }

    @Override
    public Object transactObject(int type, Object object, Callback callback) {
        // Codes 1 and 2 pass the raw object straight to UiLibActions, which checks its runtime
        // type itself; any other code does nothing.
        switch (type) {
            case 1: // quit the current audio play
                UiLibActions.quitAudioCur(object);
                break;
            case 2: // set the audio play callback
                UiLibActions.setListenAudioPlay(object, callback);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public IBookRecView getBookRecView(Context context, int type) {
        IBookRecView view = null;
        switch (type) {
            case 1:
                view = new BookRecSectionView(context);
                break;
            case 2:
                view = new BookRecPanelView(context);
                break;
            // Any type other than 1 or 2 leaves view null, so callers must null-check the result.
            default:
                break;
        }
        return view;
    }

    @Override
    public IAudioCardView getAudioCardView(Context context, int style) {
        // The style value is passed through unchanged, and each call builds a fresh card view.
        return new AudioCardView(context, style);
    }

    @Override
    public IVideoCardView getVideoCardView(Context context) {
        return new VideoCardLayout(context);
    }

    @Override
    public ICommentView getCommentView(Context context) {
        return new CommentItemView(context);
    }

    @Override
    public IAudioPlayList getAudioPlayList() {
        // Unlike the view getters, this returns the shared helper instance, so every caller works
        // on the same play list.
        return AudioPlayListHelper.getInstance();
    }
}
