// Stand-in for ExoPlayer 2's ExoPlayer interface (not on Maven Central): see Player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
