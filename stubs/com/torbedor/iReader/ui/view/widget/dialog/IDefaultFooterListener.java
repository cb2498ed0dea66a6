// Stand-in for the host app's dialogs (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget.dialog;

/** Hears a dialog's buttons: event 11 is the confirm button. */
public interface IDefaultFooterListener {

    void onEvent(int type, Object data);
}
