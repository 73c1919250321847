/*
 * Checks under Robolectric that the wallpaper engine from AppWallpaperService plays the stored
 * video on a looping, muted MediaPlayer. It also checks that the player stops while the engine is
 * hidden or its surface is gone, and plays again afterwards. Every MediaPlayer the service creates
 * is collected through the shadow's create listener, so the latest one is the player under test,
 * even when a recreated surface brings a new one.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.wallpaper

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.makeVideo
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.startApp
import com.jaldatra.toolkits.feature_wallpaper.utils.AppSettings
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppWallpaperServiceTest {

    @Test
    fun enginePlaysChosenVideoWhenVisibleAndAgainAfterSurfaceRecreated() {
        startApp()
        val players = mutableListOf<MediaPlayer>()
        // Players are collected in creation order, so players.last() is the one the engine made
        // most recently.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val service = Robolectric.buildService(AppWallpaperService::class.java).create().get()
        val video = makeVideo(FileStorage.getVideoFile("sss_wall_paper_ssss_ss_s.mp4"))
        // The shadow player only handles data sources it has MediaInfo for; this one lasts 10,000
        // ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.fromFile(video)), ShadowMediaPlayer.MediaInfo(10_000, 0))
        AppSettings.setBackupWallpaperFile("sea.mp4")
        val engine = service.onCreateEngine()
        val holder = engine.surfaceHolder
        // Runs the main looper so that posted prepare and start calls happen, then requires the
        // newest player to be started, looping and at left volume 0.
        fun playing(): MediaPlayer {
            shadowOf(Looper.getMainLooper()).idle()
            val player = players.last()
            assertEquals(State.STARTED, shadowOf(player).state)
            assertTrue(player.isLooping)
            assertEquals(0f, shadowOf(player).leftVolume, 0f)
            return player
        }

        engine.onSurfaceCreated(holder)
        val first = playing()
        engine.onVisibilityChanged(false)
        // Any state other than STARTED passes, whether the engine paused, stopped or released the
        // player.
        assertNotEquals(State.STARTED, shadowOf(first).state)
        engine.onVisibilityChanged(true)
        playing()

        engine.onSurfaceDestroyed(holder)
        assertNotEquals(State.STARTED, shadowOf(players.last()).state)
        engine.onSurfaceCreated(holder)
        playing()
    }
}
