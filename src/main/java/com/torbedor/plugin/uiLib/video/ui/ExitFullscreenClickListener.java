/*
 * Handles the fullscreen back button, and acts only when the card's context is an Activity and the
 * card is fullscreen. A vertical card broadcasts a clickExitFullscreen action with its isVertical
 * extra. Otherwise the parent group is notified and portrait orientation is requested, and an
 * intent with no action is still broadcast.
 */
package com.torbedor.plugin.uiLib.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.torbedor.iReader.idea.ActionManager;

class ExitFullscreenClickListener implements View.OnClickListener
{
    final VideoCardLayout card;
    ExitFullscreenClickListener(VideoCardLayout card)
    {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if (card.getContext() instanceof Activity) {
            Activity curActivity = (Activity) card.getContext();
            if (card.fullscreen) {
                Intent intent = new Intent();
                if (card.vertical) {
                    intent.putExtra("isVertical", card.vertical);
                    intent.setAction("clickExitFullscreen");
                } else {
                    if (card.parentGroup != null) {
                        card.parentGroup.preExitFullscreen();
                    }
                    curActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                ActionManager.sendBroadcast(intent);
            }
        }
    }
}
