/*
 * Click handler for a VideoCardLayout prompt button. It sets the card's mobileDataAllowed field
 * before calling start, so start already sees the permission.
 */
package com.torbedor.plugin.uiLib.video.ui;

import android.view.View;

/**
 * The description button under a prompt plays, replays or refreshes. Only the mobile-data prompt
 * tags the button (with STATUS_MOBILE_DATA), and only its tap allows playing on mobile data.
 */
class DescButtonClickListener implements View.OnClickListener
{
    final VideoCardLayout card;
    DescButtonClickListener(VideoCardLayout card)
    {
        this.card = card;
    }

    @Override
    public void onClick(View v)
    {
        if (Integer.valueOf(VideoCardLayout.STATUS_MOBILE_DATA).equals(v.getTag()))
        {
            card.mobileDataAllowed = true;
            // Clearing the tag means a later tap on the same button only restarts, without
            // granting mobile data again.
            v.setTag(null);
        }
        card.start();
    }
}
