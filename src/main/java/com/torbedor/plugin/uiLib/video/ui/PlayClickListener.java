/*
 * Starts the card's playback, which checks the network first, when the init play layout is tapped.
 */
package com.torbedor.plugin.uiLib.video.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener
{
    final VideoCardLayout card;
    PlayClickListener(VideoCardLayout card)
    {
        this.card = card;
    }

    @Override
    public void onClick(View v)
    {
        card.start();
    }
}
