// Stand-in for ExoPlayer 2 (not the real library): only types.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /**
     * Declares no createDataSource(), unlike ExoPlayer's Factory.
     */
    interface Factory {
    }
}
