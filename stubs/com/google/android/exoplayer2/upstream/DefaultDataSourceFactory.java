// Stand-in for ExoPlayer 2 (not the real library): only constructed.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * All three arguments are ignored, whereas ExoPlayer's keeps them for its sources.
     */
    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
            DataSource.Factory baseDataSourceFactory) {
    }
}
