// Stand-in for the host app's plug-in contract (the host is not part of this project).
package com.torbedor.iReader.module.idriver;

import java.util.ArrayList;

/** A plug-in module as the host loads it: the host asks it for its binder. */
public interface IModule<T> {

    T getBinder();

    ArrayList<String> dependency();

    void attach();

    void dettach();
}
