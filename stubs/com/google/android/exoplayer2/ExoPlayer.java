// Stand-in for ExoPlayer 2 (not the real library): a Player, so its state constants are also read as ExoPlayer.STATE_*.
package com.google.android.exoplayer2;

/**
 * Adds nothing to Player here, unlike ExoPlayer's, which declares prepare.
 */
public interface ExoPlayer extends Player {
}
