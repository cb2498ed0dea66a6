// Stand-in for the host app's plug-in tools (the host is not part of this project).
package com.torbedor.iReader.plugin;

public class PluginUtil {

    /** The URL of a page that another plug-in serves. */
    public static String makePluginUrl(String pluginId, String pageName) {
        return "plugin://" + pluginId + "/" + pageName;
    }
}
