/*
 * Mutable record of one audio item shared by the player classes: its source, timing, numeric play
 * state, display text and last error.
 */
package com.torbedor.plugin.uiLib.audio.bean;

public class AudioTask
{
    public String dataSource;
    public int position;
    public int duration;
    public int type;
    public int state;
    public String title;
    public String coverUrl;
    public String coverPath;
    public String message;
    public String url;
    public Exception error;
    public float progress;
}
