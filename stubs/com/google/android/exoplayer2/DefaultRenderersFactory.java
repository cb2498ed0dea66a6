// Stand-in for ExoPlayer 2 (not the real library): only constructed; the MediaPlayer renders everything.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    /**
     * All arguments are ignored; ExoPlayer's keeps them to build renderers.
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
