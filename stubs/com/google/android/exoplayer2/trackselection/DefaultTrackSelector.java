// Stand-in for ExoPlayer 2 (not the real library): keeps its parameters; MediaPlayer selects the tracks.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    private Parameters parameters = new Parameters();

    public DefaultTrackSelector() {
    }

    /**
     * The factory is ignored, unlike in ExoPlayer.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return this.parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Holds no settings, unlike ExoPlayer's.
     */
    public static final class Parameters {
    }
}
