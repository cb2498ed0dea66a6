// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver;

/** The host's answer channel: a plug-in calls it back with a result. */
public interface Callback {

    void onReply(Object result);
}
