// Stand-in for ExoPlayer 2 (not the real library): only constructed.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    /**
     * Both arguments are ignored, unlike ExoPlayer's.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
    }
}
