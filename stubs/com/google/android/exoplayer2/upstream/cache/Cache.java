// Stand-in for ExoPlayer 2 (not the real library): only a type.
package com.google.android.exoplayer2.upstream.cache;

/**
 * Declares none of ExoPlayer's cache methods.
 */
public interface Cache {
}
