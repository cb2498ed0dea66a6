// Stand-in for the host app's dialogs (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An alert whose right button sends event 11 and left button event 12 to the listener. */
public class AlertDialogController {

    private IDefaultFooterListener listener;

    public void setListenerResult(IDefaultFooterListener listener) {
        this.listener = listener;
    }

    public void showDialog(Context context, String content, String title, String leftButton, String middleButton,
                           String rightButton, boolean cancelable, boolean canceledOnTouchOutside) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onEvent(which == DialogInterface.BUTTON_POSITIVE ? 11 : 12, null);
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(leftButton, click).setNeutralButton(middleButton, click)
                .setPositiveButton(rightButton, click).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
