/*
 * Module entry point that gives out a new UiLibBinder on each getBinder call and resolves entry
 * names through ENTER_LIST; its attach and detach hooks are empty.
 */
package com.torbedor.iReader.module.driver.uilib;

import android.text.TextUtils;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;
import java.util.HashMap;

public class UiLibModule implements IModule<UiLibBinder> {

    /**
     * Package-private static map from entry names to full names, shared by all module instances.
     */
    static final HashMap<String, String> ENTER_LIST = new HashMap<>();

    @Override
    public UiLibBinder getBinder() {
        return new UiLibBinder();
    }

    public String getEnterName(String enterName) {
        String fullName = ENTER_LIST.get(enterName);
        // A missing or empty mapping falls back to the name passed in, so an unmapped "x" returns
        // "x".
        if (!TextUtils.isEmpty(fullName)) {
            return fullName;
        }
        return enterName;
    }

    @Override
    public ArrayList<String> dependency() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public void attach() {

    }

    @Override
    public void dettach() {

    }
}
