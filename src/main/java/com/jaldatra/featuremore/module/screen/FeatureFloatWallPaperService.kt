/*
 * Keeps the full-screen wallpaper overlay up while this service runs. Each start command asks
 * OverlayManager to show the overlay, and destroying the service removes it.
 */
package com.jaldatra.featuremore.module.screen

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class FeatureFloatWallPaperService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        OverlayManager.removeOverlay(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        OverlayManager.showOverlay(this)
        // Repeated start commands re-run showOverlay, which only reloads the image once the
        // overlay is attached.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        fun startService(context: Context) {
            val intent = Intent(context, FeatureFloatWallPaperService::class.java)
            context.startService(intent)
        }

        fun stopService(context: Context) {
            val intent = Intent(context, FeatureFloatWallPaperService::class.java)
            context.stopService(intent)
        }
    }
}
