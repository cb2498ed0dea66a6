// Stand-in for ExoPlayer 2 (not the real library): only constructed.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * Every argument is ignored, whereas ExoPlayer's reads and writes the cache through them.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
            Object cacheWriteDataSinkFactory, int flags, Object eventListener) {
    }
}
