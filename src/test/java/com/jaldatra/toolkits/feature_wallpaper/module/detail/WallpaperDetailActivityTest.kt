/*
 * Tests the wallpaper detail screen opened from the custom home grid. It covers muted looping
 * playback with the thumbnail shown until the player starts, setting the video as the live
 * wallpaper, and what happens when the video file is gone. Players are caught through the media
 * shadow's create listener, and each test clears the table first. openDetail registers the stored
 * file with the shadow and passes the home screen's intent through a Parcel before building the
 * detail screen. Setting a wallpaper copies the video, records its names in AppSettings, marks the
 * row and launches the live wallpaper chooser.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.detail

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.media.MediaPlayer
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Looper
import android.view.View
import com.jaldatra.toolkits.feature_wallpaper.R
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.clearVideos
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.startApp
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.storedVideo
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.waitUntil
import com.jaldatra.toolkits.feature_wallpaper.module.custom.CustomThemeHomeActivity
import com.jaldatra.toolkits.feature_wallpaper.module.wallpaper.AppWallpaperService
import com.jaldatra.toolkits.feature_wallpaper.utils.AppSettings
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperDetailActivityTest {
    private val app = startApp()
    /**
     * Every MediaPlayer created during the test, in creation order; the test takes the last one as
     * the detail screen's player.
     */
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun setUp() {
        clearVideos()
        // Registered before each test, so every player the screen creates is added to players.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /** As the system hands it over: the detail screen gets its own copy of the item. */
    private fun parceled(intent: Intent): Intent {
        // Writing the intent to a Parcel and reading it back yields fresh extras, so the detail
        // screen can't share objects with the home screen's intent.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** The stored video, a minute long, tapped in the home grid: the home screen and the detail screen. */
    private fun openDetail(name: String): Pair<CustomThemeHomeActivity, ActivityController<WallpaperDetailActivity>> {
        // Keyed by the data file's Uri. MediaInfo's arguments are the duration and the preparation
        // delay, so preparing takes 60 s of looper time.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, Uri.fromFile(FileStorage.getDataFile(name))),
            ShadowMediaPlayer.MediaInfo(10_000, 60_000)
        )
        val home = Robolectric.buildActivity(CustomThemeHomeActivity::class.java).setup().get()
        val grid = home.binding.rvCustomTheme
        // Waits for paging to bind the single stored row before tapping it.
        waitUntil("video in the grid") { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        // Returns the controller rather than the activity, so a test can drive the detail screen's
        // lifecycle.
        return home to Robolectric.buildActivity(WallpaperDetailActivity::class.java, parceled(shadowOf(home).nextStartedActivity)).setup()
    }

    @Test
    fun tappedVideoPlaysMutedLoopingAndIsSetAsLiveWallpaper() {
        val bean = storedVideo("sea.mp4")
        val (home, detailCtl) = openDetail("sea.mp4")
        val grid = home.binding.rvCustomTheme
        val detail = detailCtl.get()
        // The thumbnail must be showing while the player is still preparing.
        waitUntil("thumbnail shown") { detail.binding.ivArtDA.drawable != null }
        assertEquals(View.VISIBLE, detail.binding.ivArtDA.visibility)
        val player = players.last()
        assertTrue(player.isLooping)
        // A left volume of 0 means the preview plays muted.
        assertEquals(0f, shadowOf(player).leftVolume, 0f)
        // 61 s passes the 60 s preparation delay, so the player has prepared and started and the
        // thumbnail is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
        assertEquals(View.GONE, detail.binding.ivArtDA.visibility)

        detail.binding.llArtDADownload.performClick()
        // The chooser is started after background work, so the test polls for it.
        waitUntil("live wallpaper chooser") { shadowOf(detail).peekNextStartedActivity() != null }
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals(ComponentName(app, AppWallpaperService::class.java),
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The chosen video is copied byte for byte to the fixed wallpaper file name.
        assertArrayEquals(FileStorage.getDataFile("sea.mp4").readBytes(),
            FileStorage.getVideoFile("sss_wall_paper_ssss_ss_s.mp4").readBytes())
        // AppSettings keeps the path under custom as the wallpaper and the plain file name as the
        // backup.
        assertEquals("custom/sea.mp4", AppSettings.getWallpaperFile())
        assertEquals("sea.mp4", AppSettings.getBackupWallpaperFile())
        assertEquals(detail.getString(R.string.has_set), detail.binding.btnArtDADownload.text.toString())
        // getAll returning only this row's uniqid is what the test treats as the row being marked
        // chosen.
        waitUntil("row marked chosen") { DatabaseHelper.dao.getAll().map { it.uniqid } == listOf(bean.uniqid) }

        // Closing the detail screen leaves the home grid, which must then show the chosen flag on
        // the row.
        detailCtl.pause().stop().destroy()
        waitUntil("grid marks it chosen") {
            grid.getChildAt(0)?.findViewById<View>(R.id.xxx_home_choose_flag)?.visibility == View.VISIBLE
        }
    }

    @Test
    fun settingVideoGoneFromStorageClosesProgressDialogWithoutChooser() {
        storedVideo("gone.mp4")
        val detail = openDetail("gone.mp4").second.get()
        FileStorage.getDataFile("gone.mp4").delete()   // removed from storage while the screen is open

        detail.binding.llArtDADownload.performClick()
        // Setting opens two progress dialogs even though the file is missing.
        waitUntil("\"set\" and \"wall\" dialogs shown") { ShadowDialog.getShownDialogs().size >= 2 }
        // Both dialogs must close again before the test checks that no chooser was started.
        waitUntil("progress dialogs closed") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertNull(shadowOf(detail).nextStartedActivity)   // no live wallpaper chooser
    }
}
