/*
 * Detail screen for one custom video wallpaper. start() passes the item and its list position as
 * intent extras, and setupViews() reads them back. If the item is missing or its video file is
 * gone, setupViews() deletes the record and closes the screen. Otherwise it shows a thumbnail
 * built on the IO dispatcher and wires the set button, which applies the wallpaper, marks the
 * record as chosen and stores the choice in AppSettings. The muted video player is created on the
 * first onResume and reused afterwards. Its state is saved in onStop and it is released in
 * onDestroy, which also posts a list-refresh event carrying the position if a set happened.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.Player
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.events.EventBus2
import com.jaldatra.toolkits.feature_wallpaper.R
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.binding.ArtDetailBinding
import com.jaldatra.toolkits.feature_wallpaper.dialog.DialogManager
import com.jaldatra.toolkits.feature_wallpaper.utils.AppSettings
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import com.jaldatra.toolkits.feature_wallpaper.utils.WallpaperUtils
import com.jaldatra.toolkits.feature_wallpaper.utils.loadBitmap
import com.jaldatra.toolkits.feature_wallpaper.utils.player.PlayerState
import com.jaldatra.toolkits.feature_wallpaper.utils.player.VideoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperDetailActivity : BaseActivity<ArtDetailBinding>() {
    var videoInfo: CustomVideoInfoBean? = null
    /**
     * Stays -1 when the launching intent has no "index" extra. The same value is stored in
     * settings and posted on destroy.
     */
    var index: Int = -1
    /**
     * Set only after a successful set action. It decides whether onDestroy posts the refresh
     * event.
     */
    var refreshRequired: Boolean = false

    private var player: VideoPlayer? = null
    private val playerConfig: PlayerState by lazy { PlayerState() }

    companion object Navigator {
        /**
         * The extra keys here must match the ones read in setupViews, or the screen finishes at
         * once.
         */
        fun start(context: Context, pos: Int, item: CustomVideoInfoBean) {
            val intent = Intent(context, WallpaperDetailActivity::class.java).apply {
                putExtra("c_info", item)
                putExtra("index", pos)
            }
            context.startActivity(intent)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        index = intent.getIntExtra("index", -1)
        videoInfo = intent.getParcelableExtra<CustomVideoInfoBean>("c_info")
        if (videoInfo == null) {
            finish()
            return
        }
        // Drop the record when its video file no longer exists
        val fileName: String? = videoInfo?.fileName
        // A null name is treated like a missing file, so either case deletes the stale record
        // before finishing.
        if (fileName == null || !FileStorage.hasFile(fileName)) {
            if (videoInfo == null) {
                finish()
                return
            }
            DatabaseHelper.dao.delete(videoInfo!!)
            finish()
            return
        }

        setTransparentStatusBar()
        binding.ivArtDetailBack.setOnClickListener { onBackPressed() }
        lifecycleScope.launch {
            // The thumbnail is built from videoPath off the main thread. Any exception while
            // showing it is swallowed, and the preview simply stays empty.
            val thumbnail = withContext(Dispatchers.IO) { WallpaperUtils.createVideoThumbnail(videoInfo!!.videoPath!!) }
            withContext(Dispatchers.Main) {
                try {
                    this@WallpaperDetailActivity.loadBitmap(thumbnail, binding.ivArtDA)
                } catch (_: Exception) {
                }
            }
        }

        binding.btnArtDADownload.text = getString(R.string.set_wallpaper)
        binding.llArtDADownload.setBackgroundResource(R.drawable.art_detail_choose_user)
        binding.btnArtDADownload.visibility = View.VISIBLE
        binding.llArtDADownload.visibility = View.VISIBLE
        binding.pbArtDADownload.visibility = View.GONE
        binding.tvProgressInfo.visibility = View.GONE
        // This may replace the label just set with the already-set text when this item's file is
        // the stored wallpaper.
        updateSetButton()

        binding.llArtDADownload.setOnClickListener {
            // The dialog is keyed "set", and the same key dismisses it at the end of the callback
            // passed to clearUsedItems.
            DialogManager.show(this, "set")
            DatabaseHelper.clearUsedItems {
                videoInfo?.fileName?.let {
                    WallpaperUtils.applyWallpaper(this@WallpaperDetailActivity, true, it)
                }
                // Mark this wallpaper as the chosen one in the database
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        videoInfo?.let {
                            it.chooseThis = 1
                            DatabaseHelper.dao.update(it)
                        }
                    } catch (_: Exception) {
                    }
                }
                videoInfo?.fileName?.let { AppSettings.setWallpaperFile(it, custom = true) }
                AppSettings.setWallpaperIndex(index, custom = true)
                // Once this is true, onDestroy posts the refresh event with index. Then
                // updateSetButton switches the label, because the stored file now matches.
                refreshRequired = true
                updateSetButton()
                AppSettings.incrementAppTimes()
                DialogManager.dismiss("set")
            }
        }
    }

    override fun createBinding(): ArtDetailBinding {
        return ArtDetailBinding.inflate(layoutInflater)
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    override fun onResume() {
        // startPlayback creates the player before mutePlayer runs. Otherwise setVolume would hit a
        // null player and do nothing.
        startPlayback()
        mutePlayer()
        super.onResume()
    }

    override fun onDestroy() {
        releasePlayer()
        if (refreshRequired) {
            EventBus2.instance.post("刷新自定义壁纸列表", index)
        }
        super.onDestroy()
    }

    private fun updateSetButton() {
        // Compares the stored wallpaper file, with its custom prefix stripped, against this item's
        // file name. The label is only ever changed to the set text, never reset.
        val chosenWallpaper: String? = WallpaperUtils.stripCustomPrefix(AppSettings.getWallpaperFile())
        val currentFileName: String? = videoInfo?.fileName
        if (chosenWallpaper == currentFileName) {
            binding.btnArtDADownload.text = getString(R.string.has_set)
        }
    }

    private fun startPlayback() {
        initPlayer()
        loadVideoSource()
    }

    private fun stopPlayer() {
        player?.saveState()
    }

    private fun releasePlayer() {
        player?.release()
    }

    private fun mutePlayer() {
        player?.setVolume(0f)
    }

    private fun initPlayer() {
        // The player is built once with the shared playerConfig. Later resumes reuse it, but
        // loadVideoSource still sets the source again on each resume.
        if (player == null) {
            player = VideoPlayer(this, playerConfig, binding.vvArtDA)
            player!!.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Hide the preview image once the video is ready and playing
                    if (playbackState == 3 && playWhenReady) {
                        binding.ivArtDA.visibility = View.GONE
                    }
                }
            })
        }
    }

    private fun buildVideoUri(): android.net.Uri? {
        val info = videoInfo ?: return null
        // The non-null assertion relies on setupViews having already finished the screen when the
        // file name is null.
        val file = FileStorage.getDataFile(info.fileName!!)
        return android.net.Uri.fromFile(file)
    }

    private fun loadVideoSource() {
        val uri = buildVideoUri() ?: return
        player?.setSource(uri)
    }
}
