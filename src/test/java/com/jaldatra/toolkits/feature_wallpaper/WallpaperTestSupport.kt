package com.jaldatra.toolkits.feature_wallpaper

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.room.paging.LimitOffsetDataSource
import com.jaldatra.base.AppConfig
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Shared inputs for the wallpaper tests: videos on disk, rows, and waiting for background work. */
object WallpaperTestSupport {

    /** The app's start as AppApplication.onCreate makes it (tests run on a plain Application while
     * com/rendaro is out of the build). */
    fun startApp(): Application = RuntimeEnvironment.getApplication().also { AppConfig.init(it, false, false, false) }

    /** Runs the main looper (and frames) while Room, paging and Glide finish on their threads. */
    fun waitUntil(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** The database outlives a test (a process-wide object): every test starts from no rows. */
    fun clearVideos() {
        @Suppress("UNCHECKED_CAST")
        val all = DatabaseHelper.dao.getPagedVideos().create() as LimitOffsetDataSource<CustomVideoInfoBean>
        all.loadRange(0, 1000).forEach { DatabaseHelper.dao.delete(it) }
    }

    /** A small "video" file; the media shadows are told it is a 320x240, 10 s clip with one frame. */
    fun makeVideo(file: File, bytes: Int = 5000): File {
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(bytes) { (it % 251).toByte() })
        seedFrame(file.absolutePath)
        return file
    }

    fun seedFrame(path: String) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        ShadowMediaMetadataRetriever.addFrame(path, 5_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
    }

    /** A video already imported: its copy in app storage and its row. */
    fun storedVideo(name: String, updateTime: Long = System.currentTimeMillis()): CustomVideoInfoBean {
        val copy = makeVideo(FileStorage.getDataFile(name))
        val bean = CustomVideoInfoBean(name, copy.absolutePath, "/sdcard/Movies/$name", null, name, updateTime, name, 0)
        DatabaseHelper.dao.insert(bean)
        return bean
    }
}
