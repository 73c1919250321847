/*
 * Manages a single full-screen image window drawn over other apps, showing the picture stored in
 * FullscreenSp at its saved opacity. showOverlay posts its work to the main thread and checks the
 * draw-over-apps permission, prompting the user if it is missing. It then either inflates and adds
 * a new view or, when a view is already attached, only reloads the image and alpha. overlayView
 * and isOverlayDetached are shared by show, refresh and remove. removeOverlay detaches the view
 * and sets the flag back, so the next show inflates a fresh view.
 */
package com.jaldatra.featuremore.module.screen

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.jaldatra.featuremore.R
import com.jaldatra.featuremore.pref.FullscreenSp

object OverlayManager {
    /**
     * Starts true, becomes false only after addView succeeds, and becomes true again only after
     * removeView succeeds.
     */
    var isOverlayDetached = true
    var overlayView: View? = null
    /**
     * Bound to the main looper, so window changes run on the UI thread whichever thread calls
     * showOverlay.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 检测悬浮窗权限
     */
    private fun checkOverlayPermission(context: Context): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Returns false after prompting, so the caller skips adding the window. Below API
                // 23, or if anything throws, the method reports true.
                if (!Settings.canDrawOverlays(context)) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(
                        "全屏壁纸需要手机悬浮窗的权限，请在权限设置里找到 ${context.getString(R.string.app_name)}" +
                                ", 并点击开启悬浮窗权限"
                    )

                    builder.setPositiveButton("好的") { _, _ ->
                        // 打开悬浮窗权限设置界面
                        try {
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${context.packageName}"))
                            context.startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }

                    //直接弹出对话框
                    try {
                        // show may throw when the context is not an activity, such as the service.
                        // The fallback then opens settings directly, and that needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        builder.show()
                    } catch (e: Exception) {
                        // 无法弹出对话框时，直接打开悬浮窗权限设置界面
                        try {
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${context.packageName}"))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e2: Exception) {
                        }
                    }
                    return false
                }
            }
        } catch (e: Exception) { }
        return true
    }

    /**
     * Without focus or touch, all input passes through to whatever lies beneath the wallpaper.
     */
    private fun defaultOverlayFlags(): Int {
        return (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
     */
    private fun overlayTypeForSdk(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }

        return WindowManager.LayoutParams.TYPE_PHONE
    }

    /**
     * Only re-applies the image when already attached. When detached it creates nothing.
     */
    fun refreshOverlay(context: Context) {
        // 如果已经加载，就刷新
        if (!isOverlayDetached) {
            showOverlay(context)
        }
    }

    /**
     * 展示壁纸悬浮窗
     */
    fun showOverlay(context: Context) {
        handler.post {
            // 检查是否有悬浮窗权限, 如果没有，弹出一个dialog引导用户打开
            if (!checkOverlayPermission(context)) {
                return@post
            }

            // With no view yet, or when detached, a fresh view is inflated and the code falls
            // through to addView. When attached, the view is updated in place and the block
            // returns.
            if (overlayView == null || isOverlayDetached) {
                // Pre-inflate the view so we can immediately set the image on the next lines of code
                overlayView = View.inflate(context.applicationContext,
                    R.layout.feature_fullscreen_image_view, null)
            } else if (!isOverlayDetached) {
                // if the overlay is already in the window manager we just need to update it
                val imageWallpaperView = overlayView!!.findViewById<ImageView>(R.id.fullscreen_image)
                Glide.with(context.applicationContext).load(FullscreenSp.path).into(imageWallpaperView)
                // The stored alpha is a percentage: 40 becomes 40*1.0f/100 = 0.4f. Multiplying by
                // 1.0f first avoids integer division, which would give 0.
                imageWallpaperView.alpha = FullscreenSp.alpha*1.0f/100
                return@post
            }

            // 设置壁纸, add the view and update isOverlayDetached
            try {
                val imageWallpaperView = overlayView!!.findViewById<ImageView>(R.id.fullscreen_image)
                Glide.with(context.applicationContext).load(FullscreenSp.path).into(imageWallpaperView)
                imageWallpaperView.alpha = FullscreenSp.alpha*1.0f/100

                // Fills the screen, and RGBA_8888 keeps the translucency so a partial alpha blends
                // with the screen below.
                val mWindowManager = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    overlayTypeForSdk(), defaultOverlayFlags(),
                    PixelFormat.RGBA_8888
                )
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.addView(overlayView, mWindowManager)
                isOverlayDetached = false
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the flag stays true and the permission check runs again, prompting
                // once more if permission is now missing.
                checkOverlayPermission(context)
            }
        }
    }

    /**
     * 移除壁纸
     */
    fun removeOverlay(context: Context) {
        try {
            val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Runs on the caller's thread, not through the handler. If the view is null or not
            // attached, removeView throws, the error is only logged, and the flag keeps its value.
            windowManager.removeView(overlayView)
            isOverlayDetached = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
