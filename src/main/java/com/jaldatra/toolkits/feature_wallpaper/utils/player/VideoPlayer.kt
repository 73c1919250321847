/*
 * Wraps an ExoPlayer that plays one uri in an endless loop, shown either in a PlayerView or on a
 * SurfaceHolder supplied later. Playback position lives in the shared PlayerState. saveState
 * copies the player's window, position and play flag into it and then stops the player. The next
 * setSource prepares a new source and seeks back to those values. A source must be set through
 * setSource before anything plays, and release ends the player.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils.player

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class VideoPlayer(
    private val context: Context,
    private val playerState: PlayerState,
    private val playerView: PlayerView?
) {

    private var mediaSource: MediaSource? = null
    private val player : ExoPlayer

    init {
        val build = SimpleExoPlayer.Builder(context).build()

        // With no PlayerView the player is never attached to a view, and setVideoScalingMode(2) is
        // called on it instead.
        if (playerView != null) {
            playerView.setPlayer(build)
        } else {
            build.setVideoScalingMode(2)
        }
        // player is always this SimpleExoPlayer, so the casts in setSurfaceHolder and setVolume
        // hold.
        player = build
    }

    private fun createMediaSource2(mUri: Uri): MediaSource {
        val factory = DefaultDataSourceFactory(this.context, getUserAgent())
        val mediaSource: MediaSource
        mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(mUri)
        return mediaSource
    }

    fun addListener(listener: Player.EventListener?) {
        listener?.run {
            player.addListener(this)
        }
    }

    fun getUserAgent(): String {
        return System.getProperty("http.agent") ?: "exoplayer"
    }

    fun release() {
        player.release()
    }

    fun setSurfaceHolder(holder: SurfaceHolder) {
        (player as SimpleExoPlayer)
            .setVideoSurfaceHolder(holder)
    }

    fun setVolume(volume: Float) {
        (player as SimpleExoPlayer)
            .setVolume(volume)
    }

    fun setSource(uri: Uri) {
        // Wrapping the source in LoopingMediaSource restarts the clip each time it ends, so
        // playback never finishes on its own.
        mediaSource = LoopingMediaSource(createMediaSource2(uri))
        player.prepare(mediaSource!!)
        playerState.let {
            // whenReady is set to true here, so playback starts even if saveState recorded false.
            it.whenReady = true
            player.setPlayWhenReady(it.whenReady)
            player.seekTo(it.window, it.position)
        }
    }

    fun saveState() = playerState.let {
        it.position = player.currentPosition
        it.window = player.currentWindowIndex
        it.whenReady = player.playWhenReady
        // stop(true) also resets the player and drops its source, so setSource must run again
        // before playback can resume.
        player.stop(true)
    }

}
