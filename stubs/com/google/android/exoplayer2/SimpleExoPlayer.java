// Stand-in for ExoPlayer 2's SimpleExoPlayer (not on Maven Central): plays one progressive source,
// looping when wrapped in LoopingMediaSource, with android.media.MediaPlayer. Only the members this
// app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private float volume = 1f;
    private int scalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingPositionMs;
    private boolean released;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public SimpleExoPlayer build() { return new SimpleExoPlayer(context); }
    }

    SimpleExoPlayer(Context context) { this.context = context; }

    @Override
    public void prepare(MediaSource source) {
        if (released) return;
        releaseMediaPlayer();
        boolean looping = source instanceof LoopingMediaSource;
        // Only a ProgressiveMediaSource, bare or wrapped once in LoopingMediaSource, can be
        // played; any other source fails the cast below, whereas ExoPlayer plays any MediaSource.
        if (looping) source = ((LoopingMediaSource) source).child;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setDataSource(context, ((ProgressiveMediaSource) source).uri);
        } catch (Exception e) {
            releaseMediaPlayer();
            setState(STATE_IDLE);
            return;
        }
        mp.setLooping(looping);
        mp.setVolume(volume, volume);
        attachSurface();
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            p.setVideoScalingMode(scalingMode);
            if (pendingPositionMs > 0) p.seekTo((int) pendingPositionMs);
            setState(STATE_READY);
            if (playWhenReady) p.start();
        });
        // With no error listener set, MediaPlayer reports a playback error as completion, so
        // errors arrive here as STATE_ENDED.
        mp.setOnCompletionListener(p -> setState(STATE_ENDED));
        setState(STATE_BUFFERING);
        mp.prepareAsync();
    }

    @Override
    public void addListener(EventListener listener) { listeners.add(listener); }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady) mediaPlayer.start(); else mediaPlayer.pause();
        }
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        pendingPositionMs = positionMs;
        if (mediaPlayer != null && state == STATE_READY) mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_READY ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    /**
     * Always 0, and seekTo ignores its window index, since one source is played.
     */
    @Override
    public int getCurrentWindowIndex() { return 0; }

    @Override
    public void stop(boolean reset) {
        pendingPositionMs = reset ? 0 : getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        released = true;
        listeners.clear();
    }

    /** Draws on the holder's surface, following it as it is created and destroyed. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override public void surfaceCreated(SurfaceHolder h) { attachSurface(); }

            @Override public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {}

            @Override public void surfaceDestroyed(SurfaceHolder h) {
                if (mediaPlayer != null) mediaPlayer.setSurface(null);
            }
        });
        attachSurface();
    }

    private void attachSurface() {
        // setSurface, not setDisplay: a live wallpaper's holder refuses keep-screen-on.
        if (mediaPlayer != null && surfaceHolder != null) mediaPlayer.setSurface(surfaceHolder.getSurface());
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void setVideoScalingMode(int videoScalingMode) { scalingMode = videoScalingMode; }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, newState);
    }
}
