package com.jaldatra.toolkits.feature_wallpaper.module.custom

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.jaldatra.base.AActivity
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.events.EventMessage
import com.jaldatra.base.showToast
import com.jaldatra.toolkits.feature_wallpaper.R
import com.jaldatra.toolkits.feature_wallpaper.WallpaperNavigator
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.binding.CustomThemeHomeBinding
import com.jaldatra.toolkits.feature_wallpaper.utils.CustomVideoViewModel
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import com.jaldatra.toolkits.feature_wallpaper.utils.FileStorage
import com.jaldatra.toolkits.feature_wallpaper.utils.GridSpacingItemDecoration
import com.jaldatra.toolkits.feature_wallpaper.utils.OnItemClickListener
import com.jaldatra.toolkits.feature_wallpaper.utils.WallpaperUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The user's video wallpapers in a grid, newest first: "+" picks a video from the gallery and
 * copies it into app storage with a thumbnail and a database row; a tap opens its detail screen.
 */
class CustomThemeHomeActivity : BaseActivity<CustomThemeHomeBinding>(), OnItemClickListener {

    companion object launcher {
        private const val REQUEST_PERMISSION = 201
        private const val REQUEST_PICK_VIDEO = 202

        fun start(activity: AActivity) {
            activity.startActivity(Intent(activity, CustomThemeHomeActivity::class.java))
        }
    }

    private val adapter = VideoAdapter()

    override fun createBinding(): CustomThemeHomeBinding = CustomThemeHomeBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { finish() }
        binding.ivCustomThemeHomeAdd.setOnClickListener {
            // Without the storage permission the request is made and the pick follows its grant.
            if (WallpaperUtils.requestStoragePermission(this, REQUEST_PERMISSION)) {
                WallpaperUtils.pickVideo(this, REQUEST_PICK_VIDEO)
            }
        }
        val spacing = (10 * resources.displayMetrics.density).toInt()
        binding.rvCustomTheme.layoutManager = GridLayoutManager(this, 3)
        binding.rvCustomTheme.addItemDecoration(GridSpacingItemDecoration(spacing, spacing, 3))
        binding.rvCustomTheme.adapter = adapter
        ViewModelProvider(this).get(CustomVideoViewModel::class.java).pagedVideos.observe(this) {
            adapter.submitList(it)
            binding.llCustomThemeHomeAddGuide.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            WallpaperUtils.pickVideo(this, REQUEST_PICK_VIDEO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && uri != null) {
            importVideo(uri)
        }
    }

    override fun onEvent(event: EventMessage) {
        // Posted by the detail screen after a wallpaper was set: reload so the chosen flag moves.
        if (event.type == "刷新自定义壁纸列表") {
            adapter.currentList?.dataSource?.invalidate()
        }
    }

    override fun onItemClicked(position: Int, bean: CustomVideoInfoBean, status: Int) {
        WallpaperNavigator.startArtDetail(this, position, bean)
    }

    private fun importVideo(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            val originPath = if (uri.scheme == "file") uri.path else contentResolver.query(
                uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null
            )?.use { if (it.moveToFirst()) it.getString(0) else null }
            if (originPath == null) {
                runOnUiThread { showToast(getString(R.string.wallpaper_import_failed)) }
                return@launch
            }
            // The copy is stored under the file's name, so a row with that name or source is
            // the same video.
            if (DatabaseHelper.dao.findByUrl(originPath, File(originPath).name) != null) {
                runOnUiThread { showToast(getString(R.string.wallpaper_already_added)) }
                return@launch
            }
            runOnUiThread { showProgress(0) }
            WallpaperUtils.copyToStorage(originPath, object : FileStorage.CopyCallback {
                override fun onProgress(copyed: Long, total: Long) {
                    val percent = (copyed * 100 / maxOf(total, 1)).toInt()
                    runOnUiThread { showProgress(percent) }
                }

                override fun onError() {
                    runOnUiThread {
                        binding.llCustomThemeProgress.visibility = View.GONE
                        showToast(getString(R.string.wallpaper_import_failed))
                    }
                }

                override fun onComplete(fileName: String, path: String, file: File?) {
                    val imagePath = WallpaperUtils.createVideoThumbnail(path)?.let {
                        FileStorage.saveBitmap(it, "$fileName.png")
                    }
                    DatabaseHelper.dao.insert(
                        CustomVideoInfoBean(fileName, path, originPath, imagePath, fileName,
                            System.currentTimeMillis(), fileName, 0)
                    )
                    runOnUiThread { binding.llCustomThemeProgress.visibility = View.GONE }
                }
            })
        }
    }

    private fun showProgress(percent: Int) {
        binding.llCustomThemeProgress.visibility = View.VISIBLE
        binding.tvCustomThemeProgressInfo.text = getString(R.string.wallpaper_copying, percent)
    }

    private inner class VideoAdapter : PagedListAdapter<CustomVideoInfoBean, WallpaperItemViewHolder>(
        object : DiffUtil.ItemCallback<CustomVideoInfoBean>() {
            override fun areItemsTheSame(a: CustomVideoInfoBean, b: CustomVideoInfoBean) = a.uniqid == b.uniqid
            override fun areContentsTheSame(a: CustomVideoInfoBean, b: CustomVideoInfoBean) = a == b
        }
    ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WallpaperItemViewHolder(parent)

        override fun onBindViewHolder(holder: WallpaperItemViewHolder, position: Int) {
            holder.bind(getItem(position), this@CustomThemeHomeActivity)
        }
    }
}
