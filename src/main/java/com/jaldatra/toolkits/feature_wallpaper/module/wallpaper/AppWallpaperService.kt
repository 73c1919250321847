/*
 * Plays a stored video as a live wallpaper. The service gives each wallpaper instance its own
 * WallpaperEngine. When the engine's surface is created, it plays a video if AppSettings holds a
 * non-empty backup name and the fixed video file written by WallpaperUtils.saveVideoStream exists.
 * While the surface lives, becoming visible sets the same file as the source again and becoming
 * hidden saves the player's state. Destroying the surface releases the player, so the next
 * onSurfaceCreated builds a new one. cachedFile carries the chosen file from surface creation to
 * later visibility changes.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.wallpaper

import android.content.Context
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.jaldatra.toolkits.feature_wallpaper.utils.AppSettings
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import com.jaldatra.toolkits.feature_wallpaper.utils.player.PlayerState
import com.jaldatra.toolkits.feature_wallpaper.utils.player.VideoPlayer
import java.io.File

class AppWallpaperService : WallpaperService() {

    /* **********************************************************************
     * Override Public Fun
     * **********************************************************************/

    override fun onCreateEngine(): Engine {
        // A new engine is built on every call, so each engine owns its own player and cached file
        // and the service itself holds no playback state.
        return WallpaperEngine(this)
    }

    /* **********************************************************************
     * Inner class
     * **********************************************************************/

    inner class WallpaperEngine(private val context: Context) : Engine() {

        /* **********************************************************************
         * Field
         * **********************************************************************/

        private val settings by lazy { PlayerState() }
        /**
         * Null until initPlayer runs and null again after releasePlayer.
         */
        private var player: VideoPlayer? = null
        /**
         * Set only in onSurfaceCreated and only when a backup name is recorded, so while it stays
         * null onVisibilityChanged does nothing on show.
         */
        private var cachedFile: File? = null

        /* **********************************************************************
         * Private Fun
         * **********************************************************************/

        private fun initPlayer(holder: SurfaceHolder) {
            // The guard keeps one player per engine, so a later call with another holder leaves
            // the first holder bound.
            if (player == null) {
                player = VideoPlayer(context, settings, null)
                player!!.setSurfaceHolder(holder)
                // The wallpaper video plays with volume 0.
                player!!.setVolume(0f)
            }
        }

        private fun startPlayback(holder: SurfaceHolder, file: File) {
            // initPlayer must run first because playFile works on the player it creates.
            initPlayer(holder)
            playFile(file)
        }

        private fun releasePlayer() {
            player?.release()
            player = null
        }

        private fun playFile(file: File) {
            Uri.fromFile(file)?.let {
                player?.setSource(it)
                // Volume is set to 0 again after each new source, the same as when the player is
                // created.
                player!!.setVolume(0f)
            }
        }

        private fun pausePlayer() {
            // Only the state is saved; the player stays alive, and onVisibilityChanged resumes it
            // by setting the source again.
            player?.saveState()
        }

        /* **********************************************************************
         * Override Public Fun
         * **********************************************************************/

        override fun getSurfaceHolder(): SurfaceHolder {
            return super.getSurfaceHolder()
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
        }

        override fun onDesiredSizeChanged(desiredWidth: Int, desiredHeight: Int) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight)
        }

        override fun onDestroy() {
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            try {
                // applyWallpaper records the name only after a successful copy, so an empty value
                // means no video to play; any exception below is caught and leaves the wallpaper
                // without playback.
                if (!TextUtils.isEmpty(AppSettings.getBackupWallpaperFile())) {
                    // This is the same fixed name saveVideoStream writes, so the last applied
                    // video plays whatever name was stored.
                    cachedFile = FileStorage.getVideoFile("sss_wall_paper_ssss_ss_s.mp4")
                    if (cachedFile != null && cachedFile!!.exists()) {
                        startPlayback(holder, cachedFile!!)
                    }
                }
            } catch (e: Exception) {

            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            try {
                // Dropping the player here lets initPlayer create a new one bound to the next
                // surface.
                releasePlayer()
            } catch (e: Exception) {
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            try {
                if (visible) {
                    if (cachedFile != null && cachedFile!!.exists()) {
                        playFile(cachedFile!!)
                    }
                } else {
                    // Hiding saves state rather than releasing, so the player is kept until the
                    // surface goes.
                    pausePlayer()
                }
            } catch (e: Exception) {
            }
        }
    }
}
