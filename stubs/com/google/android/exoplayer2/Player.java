// Stand-in for ExoPlayer 2's Player interface (ExoPlayer is not on Maven Central): only the members
// this app calls; SimpleExoPlayer does the work over android.media.MediaPlayer.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(int windowIndex, long positionMs);

    long getCurrentPosition();

    int getCurrentWindowIndex();

    /** Stops playback; with reset the position is forgotten too. The player can be prepared again. */
    void stop(boolean reset);

    /** Frees the player for good: later calls do nothing. */
    void release();
}
