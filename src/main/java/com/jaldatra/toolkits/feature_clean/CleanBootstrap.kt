/*
 * Process-wide setup for the cleaning modules, driven by init. It enables strict mode and
 * initialises theme resources, MMKV and the module registry. It then starts leftover-data
 * extraction and registers broadcast receivers. MMKV setup and registry setup each have their own
 * try block, so a failure in one does not stop the steps after it. extractLeftovers reads and
 * writes MMKV, so it depends on MMKV.initialize having run first. The temperature field is shared
 * state that BatteryTemperatureReceiver writes.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import com.velvatra.module.FileManagerModule
import com.tencent.mmkv.MMKV
import core.registry.ModuleRegistry
import core.theme.res.ThemeResources
import i.toolbox.full.clean.leftover.LeftoverConfig
import i.toolbox.full.clean.leftover.LeftoverPaths
import i.toolbox.full.module.ToolboxModule
import app.toolbox.full.receiver.NoOpReceiver
import app.toolbox.full.receiver.PackageEventReceiver
import util.AndUn7z
import util.CompatUtils
import java.io.File

/**
 * Process bootstrap for the cleaning modules: MMKV, leftover-data extraction,
 * and package/user-present broadcasts.
 */
object CleanBootstrap {

    @JvmStatic
    var leftoverDir: String? = null
    @JvmStatic
    var temperature = 0f

    /**
     * Reads from the default MMKV instance and returns default when the key has never been
     * written.
     */
    fun readInt(key: String, default: Int): Int = MMKV.defaultMMKV().decodeInt(key, default)

    fun writeInt(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun init(context: Context) {
        CompatUtils.enableStrictMode()
        ThemeResources.getInstance().init(context)

        try {
            MMKV.initialize(context)
        } catch (ignore: Exception) {
        }
        // Throwable is caught here, not just Exception, so errors raised while registering
        // ToolboxModule or FileManagerModule are swallowed too.
        try {
            ModuleRegistry.init(context)
            ModuleRegistry.register(ToolboxModule())
            ModuleRegistry.register(FileManagerModule())
        } catch (ignore: Throwable) {
        }

        extractLeftovers(context)
        registerReceivers(context)
    }

    private fun extractLeftovers(context: Context) {
        try {
            val dir = LeftoverPaths.extractedPath
            val file = File(dir)
            // Suppose the stored value is 0 on a first run and LeftoverConfig.version is 2. Then 0
            // < 2 triggers extraction, and later runs skip it while the stored value is still 2
            // and the path exists.
            val prevUnzipVerion = readInt("leftover_version", 0)
            // Extract again when the data is missing or was written by an older version
            if (!file.exists() || prevUnzipVerion < LeftoverConfig.version) {
                // The new version is stored before the extraction thread runs. After that, later
                // launches re-extract only if extractedPath is missing or LeftoverConfig.version
                // rises.
                writeInt("leftover_version", LeftoverConfig.version)
                // Unpacking the asset archive runs on a plain background thread, so init returns
                // without waiting for it.
                object : Thread() {
                    override fun run() {
                        super.run()
                        AndUn7z.extractAssets(context, "leftover/filepath.7z", LeftoverPaths.extractDir)
                    }
                }.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerReceivers(context: Context) {
        // Receivers are registered only on API 26 and above. On older versions this method
        // registers nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val userPresentFilter = IntentFilter(Intent.ACTION_USER_PRESENT)
            val removePackageFilter = IntentFilter(Intent.ACTION_PACKAGE_REMOVED)
            val installPackageFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            // Package added and removed broadcasts carry a package: data URI, so these filters
            // must declare that scheme to match them.
            removePackageFilter.addDataScheme("package")
            installPackageFilter.addDataScheme("package")
            val netConnectionFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

            try {
                context.registerReceiver(NoOpReceiver(), userPresentFilter)
            } catch (ignore: Exception) {
            }
            try {
                // Removals and installs each get their own PackageEventReceiver instance. They
                // share one try block, so if the first registration throws, the second is skipped.
                context.registerReceiver(PackageEventReceiver(), removePackageFilter)
                context.registerReceiver(PackageEventReceiver(), installPackageFilter)
            } catch (ignore: Exception) {
            }
        }
    }
}
