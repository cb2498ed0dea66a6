// Stand-in for ExoPlayer 2 (not the real library): only constructed; nothing is cached.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
    }
}
