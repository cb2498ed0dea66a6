// Stand-in for ExoPlayer 2 (not the real library): holds its folder, one instance per folder as the
// library allows; nothing is cached.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {

    private static final Set<File> foldersInUse = new HashSet<>();

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        synchronized (foldersInUse) {
            if (!foldersInUse.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("The folder is held by another cache: " + cacheDir);
            }
        }
    }
}
