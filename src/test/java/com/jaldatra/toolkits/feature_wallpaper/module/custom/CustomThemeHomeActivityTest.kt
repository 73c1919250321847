/*
 * Tests the custom video wallpaper home screen: importing picked videos into app storage and the
 * database, the order and contents of the resulting grid, refusing a repeat import, and deleting a
 * row after a confirm dialog. Each test starts from an empty table because the database outlives
 * the test. Videos come from WallpaperTestSupport, which writes small files and gives the media
 * shadow their size, length and one frame. pick stands in for the system picker by answering the
 * add button's ACTION_PICK request with a file Uri. waitUntil covers the background copy, Room and
 * paging work.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.custom

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.paging.PagedListAdapter
import com.jaldatra.toolkits.feature_wallpaper.R
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.clearVideos
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.startApp
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.makeVideo
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.seedFrame
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.storedVideo
import com.jaldatra.toolkits.feature_wallpaper.WallpaperTestSupport.waitUntil
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomThemeHomeActivityTest {
    /**
     * Built per test instance, so each test runs after AppConfig.init on the current Robolectric
     * application.
     */
    private val app = startApp()

    @Before
    fun setUp() {
        // Both storage permissions are granted before each test, so the screen starts with storage
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        clearVideos()
    }

    private fun start() = Robolectric.buildActivity(CustomThemeHomeActivity::class.java).setup().get()

    private fun grid(home: CustomThemeHomeActivity) = home.binding.rvCustomTheme

    private fun pick(home: CustomThemeHomeActivity, video: File) {
        home.binding.ivCustomThemeHomeAdd.performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        assertEquals("video/*", picker.intent.type)
        // Answers that request as a picker would: RESULT_OK with the video's file Uri as the data.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
    }

    @Test
    fun importCopiesPickedVideosWithThumbnailNewestFirstAndOnlyOnce() {
        val home = start()
        assertEquals(View.VISIBLE, home.binding.llCustomThemeHomeAddGuide.visibility)
        val beach = makeVideo(File(app.cacheDir, "Movies/beach.mp4"))
        val city = makeVideo(File(app.cacheDir, "Movies/city.mp4"), 3000)
        // The media shadow is keyed by path, so the path the import copies beach to is seeded as
        // well, for any frame read from the copy.
        seedFrame(FileStorage.getDataFile("beach.mp4").absolutePath)

        pick(home, beach)
        waitUntil("first video in the grid") { grid(home).childCount == 1 }
        // A few milliseconds between imports give city a later update time, so the newest-first
        // order is deterministic.
        Thread.sleep(5)
        pick(home, city)
        waitUntil("second video in the grid") { grid(home).childCount == 2 }

        val rows = (grid(home).adapter as PagedListAdapter<*, *>).currentList!!.map { it as CustomVideoInfoBean }
        // Newest first: city was imported last.
        assertEquals(listOf("city.mp4", "beach.mp4"), rows.map { it.fileName })
        // The stored copy matches the picked file byte for byte, and its row keeps the picked
        // file's path as originVideoPath.
        assertArrayEquals(beach.readBytes(), FileStorage.getDataFile("beach.mp4").readBytes())
        assertTrue(File(rows[1].imagePath!!).length() > 0)
        assertEquals(beach.absolutePath, rows[1].originVideoPath)
        assertEquals(View.GONE, home.binding.llCustomThemeHomeAddGuide.visibility)

        // Picking beach a second time shows the already-added toast and leaves the count at 2.
        pick(home, beach)
        waitUntil("duplicate refused") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.wallpaper_already_added) }
        assertEquals(2, grid(home).adapter!!.itemCount)
    }

    @Test
    fun deleteAsksThenRemovesTheRow() {
        val bean = storedVideo("old.mp4")
        val home = start()
        waitUntil("video in the grid") { grid(home).childCount == 1 }

        grid(home).getChildAt(0).findViewById<View>(R.id.xxx_home_remove).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The row still exists while the dialog is open; only the positive button deletes it.
        assertNotNull(DatabaseHelper.dao.findByUrl(bean.originVideoPath!!, bean.uniqid))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil("grid emptied") { grid(home).adapter!!.itemCount == 0 }
        assertNull(DatabaseHelper.dao.findByUrl(bean.originVideoPath!!, bean.uniqid))
        // With the last row gone, the add guide shows again.
        assertEquals(View.VISIBLE, home.binding.llCustomThemeHomeAddGuide.visibility)
    }
}
