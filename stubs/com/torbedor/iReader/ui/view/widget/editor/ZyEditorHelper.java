// Stand-in for the host app's reply editor (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torbedor.iReader.plugin.PluginRely;

/** The host's reply box: an editor at the bottom of the current screen, prefixed for the reply. */
public class ZyEditorHelper {

    public interface IUIListener {
        void show(int height, int visibleHeight);

        void hide();
    }

    /** A reply described by the host's editor bundle; "edittextFixPreStr" prefixes the text. */
    public static void showReply(Bundle bundle, Object from, IUIListener listener) {
        open(bundle.getString("edittextFixPreStr"), listener);
    }

    /** A reply to a comment of a circle, addressed to the nick. */
    public static void showReply(String circleId, String type, String topicId, String nick, IUIListener listener) {
        open("@" + nick + " ", listener);
    }

    private static void open(String prefix, final IUIListener listener) {
        Activity activity = PluginRely.getCurrActivity();
        if (activity == null) {
            return;
        }
        final EditText editor = new EditText(activity);
        editor.setText(prefix);
        editor.setSelection(editor.length());
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(editor);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface d) {
                View decor = dialog.getWindow().getDecorView();
                listener.show(decor.getHeight(), editor.getHeight());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                listener.hide();
            }
        });
        dialog.show();
    }
}
