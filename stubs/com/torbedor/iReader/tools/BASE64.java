// Stand-in for the host app's base64 tool (the host is not part of this project).
package com.torbedor.iReader.tools;

import android.util.Base64;

public class BASE64 {

    /** Decodes base64 text; null stays null. */
    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
