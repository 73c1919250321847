// Stand-in for ExoPlayer 2's MediaSource (not on Maven Central): a description of what to play.
package com.google.android.exoplayer2.source;

public interface MediaSource {}
