/*
 * Shows the cleaning home screen: RAM, storage and CPU temperature readings, a wave score, and
 * buttons that open the tool pages. Each storage-based button goes through requestPermissionThen,
 * which either opens its page right away or asks for storage permission with a request code made
 * from the button's tag. The permission result comes back through onEvent as a
 * "BASE_EVENT_PERMISSION_RESULT" message and is routed by handlePermissionResult to the matching
 * open method. onResume refreshes the readings, and the handler keeps the temperature updating
 * every ten seconds. The battery receiver registered in initViews is unregistered in
 * onDestroyView.
 */
package com.rendaro.clean.wifi

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter.formatFileSize
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.velvatra.scan.FileScanner
import com.jaldatra.base.AppConfig
import com.jaldatra.base.BindingFragment
import com.jaldatra.base.analytics.AnalyticsTracker
import com.jaldatra.base.events.EventMessage
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.startWifi
import com.jaldatra.toolkits.feature_clean.ActivityNavigator
import com.jaldatra.toolkits.feature_clean.BatteryTemperatureReceiver
import com.jaldatra.toolkits.feature_clean.binding.FeatureCleanFragmentBinding
import com.jaldatra.toolkits.feature_clean.CleanBootstrap
import com.jaldatra.toolkits.feature_clean.prefs.WaveViewPrefs
import com.view.WaveAnimator
import device.storage.info.StorageStats
import i.toolbox.full.MemoryUtil
import i.toolbox.full.StorageAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ThermalUtils
import kotlin.math.abs

class CleanFragment : BindingFragment<FeatureCleanFragmentBinding>("feature_clean") {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FeatureCleanFragmentBinding {

        // attachToParent is false, so the root view is returned unattached for the fragment to
        // place in its container.
        return FeatureCleanFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Draws the wave; it is created in initViews and its animations end in onDestroyView.
     */
    var waveHelper: WaveAnimator? = null
    /**
     * The score shown in the wave, from 0 to 100; it is read from WaveViewPrefs and moved to 100
     * by the clean animation.
     */
    var waveProgress: Int = 0
    /**
     * Kept so a second tap on the clean button can see that an animation is still running and be
     * ignored.
     */
    var progressAnimator: ValueAnimator? = null
    /**
     * Lazy, so the receiver is built on first use, which is its registration in initViews;
     * onDestroyView then unregisters the same instance.
     */
    private val featureAction by lazy {
        BatteryTemperatureReceiver()
    }

    // dispatches a permission result to the page whose request code it carries
    private fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Stays true only when the request code matches one of the branches below; unknown codes
        // skip the settings fallback.
        var hasPerformOk = true
        // requestPermissionThen sends abs(tag.hashCode()) as the request code, so a tag reaches a
        // branch only when that value equals one of these literals; each branch checks permission
        // again itself.
        if (requestCode == abs(1514142498)) {
            openStorageCleanIfPermitted()
        } else if (requestCode == abs(-1403808012)) {
            openDuplicatePage()
        } else if (requestCode == abs(132514338)) {
            openCoolerPage()
        } else if (requestCode == abs(-122213959)) {
            openSamePhotoPage()
        } else if (requestCode == abs(1738236457)) {
            openBigFilePage()
        } else if (requestCode == abs(1384639331)) {
            openFileManager()
        } else if (requestCode == abs(-136147128)) {
            openVideoPage()
        } else {
            hasPerformOk = false
        }
        // If permission is still missing and the result came back less than 300 ms after the OK
        // tap stored lastRequestTime, the user is sent to app settings with a toast instead.
        if (hasPerformOk) {
            val time = System.currentTimeMillis() - lastRequestTime
            if (hostActivity?.hasReadStoragePermission() == false && abs(time) < 300) {
                hostActivity?.openAppSettings()
                showToast(getString(R.string.please_open_file_write))
            }
        }


    }

    /**
     * Runs f right away when read permission is already held; otherwise it shows a dialog whose OK
     * asks for read and write storage permission and passes f as the callback. Cancel closes the
     * dialog and does nothing.
     */
    fun requestPermissionThen(@StringRes tipStringId: Int, tag: String, f: () -> Unit) {
        hostActivity?.run {
            if (checkPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE"))) {
                f.invoke()
            } else {
                val b = AlertDialog.Builder(this)
                b.setMessage(getString(tipStringId))
                b.setPositiveButton(getString(R.string.base_ok)) { _, _ ->
                    lastRequestTime = System.currentTimeMillis()
                    // The request code is the absolute hash of tag, so two buttons with the same
                    // tag share a code, as the two file-manager buttons do.
                    askPermission(
                        arrayOf(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        ),
                        abs(tag.hashCode())
                    ) {
                        f.invoke()
                    }
                }
                b.setNegativeButton(getString(R.string.base_cancel)) { _, _ ->

                }
                b.show()
            }
        }
    }

    /**
     * Zero until the first permission dialog is confirmed; it is read only by the 300 ms check in
     * handlePermissionResult.
     */
    var lastRequestTime = 0L

    private fun openStorageCleanIfPermitted() {
        // Checks through StorageAccess with the fragment's activity, while the other open methods
        // use hostActivity.hasReadStoragePermission; without permission nothing opens.
        if (StorageAccess.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            hostActivity?.apply {
                ActivityNavigator.startRestClean(this)
            }
        }
    }


    /**
     * Called both from its button's callback and from the permission-result path, so the
     * permission check here stops the page from opening after a denial.
     */
    private fun openCoolerPage() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startAppManagerActivity(this)
            }
        }
    }

    private fun openDuplicatePage() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startDuplicateFileActivity(this)
            }
        }
    }

    private fun openSamePhotoPage() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startDuplicatePhotoActivity(this)
            }
        }
    }

    private fun openFileManager() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startFileManagerMainActivity(this)
            }
        }
    }

    private fun openVideoPage() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startFileVideoActivity(this)
            }
        }
    }

    private fun openBigFilePage() {
        hostActivity?.apply {
            if (hasReadStoragePermission()) {
                ActivityNavigator.startLargeFilesActivity(this)
            }
        }
    }


    /**
     * Reads memory on the IO dispatcher, then formats and draws on Main; if the read fails, both
     * values stay 0 and the fallback below applies.
     */
    private fun updateRamData() {
        lifecycleScope.launch {
            var avail = 0L
            var all = 0L
            withContext(Dispatchers.IO) {
                try {
                    avail = MemoryUtil.getAvailableMemory(context)
                    all = MemoryUtil.getTotalMemory(context)
                } catch (e: Exception) {
                    // the fallback values below are used instead
                }
            }
            withContext(Dispatchers.Main) {
                // A non-positive total becomes 100 bytes and available is divided by three, so the
                // percentage below never divides by zero. Example: avail 0 gives percent (100 - 0)
                // * 100 / 100 = 100.
                if (all <= 0) {
                    all = 100
                    avail /= 3
                }
                val availableSizeS = formatFileSize(context, avail)
                val totalSizeS = formatFileSize(context, all)
                // Used share as a whole percent, truncated. Example: total 8 GB with 2 GB free
                // gives (6 * 100 / 8) = 75.
                val percent = ((all - avail) * 100f / all).toInt()
                binding?.apply {
                    // The animated setProgress overload exists only from API 24 (N); older
                    // versions set the value without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        featureCleanRamSizePb.setProgress(percent, true)
                    } else {
                        featureCleanRamSizePb.progress = percent
                    }
                    featureCleanRamSizeDesc.text = String.format(getString(R.string.ram_desc), availableSizeS, totalSizeS)
                }
            }
        }
    }

    /**
     * Works the same way as updateRamData, but reads storage sizes through StorageStats.
     */
    private fun updateRomData() {
        try {
            lifecycleScope.launch{
                var availableSize = 0L
                var totalSize = 0L
                withContext(Dispatchers.IO) {
                    try {
                        availableSize= StorageStats.getAvailableSize()
                        totalSize = StorageStats.getTotalSize()

                    } catch (e: Exception) {
                        // the fallback values below are used instead
                    }
                }
                withContext(Dispatchers.Main) {
                    // With no usable total, the view shows 100 bytes total and 33 available, since
                    // 100 / 3 truncates; percent is then (67 * 100f / 100).toInt() = 67.
                    if (totalSize <= 0) {
                        totalSize = 100
                        availableSize = totalSize / 3
                    }
                    val availableSizeS = formatFileSize(context, availableSize)
                    val usedSize = totalSize - availableSize
                    val usedSizeS = formatFileSize(context, usedSize)
                    val totalSizeS = formatFileSize(context, totalSize)
                    val percent = ((totalSize - availableSize) * 100f / totalSize).toInt()
                    binding?.apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            featureCleanRomSizePb.setProgress(percent, true)
                        } else {
                            featureCleanRomSizePb.progress = percent
                        }
                        featureCleanRomSizeDesc.text = String.format(getString(R.string.ram_desc), availableSizeS, totalSizeS)
                    }

                }

            }
        } catch (e: Exception) {
        }
    }
    @SuppressLint("SetTextI18n")
    fun updateTemperatureData() {
        try {
            lifecycleScope.launch{
                val temperatureS = withContext(Dispatchers.IO) { ThermalUtils.getCpuTemperature()  + "℃" }
                withContext(Dispatchers.Main) {
                    binding?.apply {
                       featureCleanCpuCoolTemperatureTv?.text = temperatureS
                    }
                    // Removing any pending message 1 before posting keeps only one refresh queued,
                    // even when onResume also calls this method.
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 10000L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback{
        if(!isDestroyed)
            when (it.what) {
                1 -> updateTemperatureData()
                else -> {}
            }
        false
    })

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        hostActivity?.apply {
            // CleanBootstrap is initialised with the host activity before any listener can start a
            // page.
            CleanBootstrap.init(this)
        }
        // Registered for ACTION_BATTERY_CHANGED with the lazily created receiver; this
        // registration is paired with the unregister in onDestroyView.
        hostActivity?.registerReceiver(featureAction, IntentFilter(Intent.ACTION_BATTERY_CHANGED))


        // Starts a file scan on the IO dispatcher; exceptions are printed and do not stop view
        // setup.
        lifecycleScope.launch(Dispatchers.IO) { try { FileScanner.startScan(false) } catch (e: java.lang.Exception) { e.printStackTrace() } }

        binding?.apply {
            featureCleanWifi.setOnClickListener {
                hostActivity?.startWifi()
            }
            featureCleanRomSizeCleanNow.setOnClickListener {
                // Forwards to the storage clean button so both entries share its permission flow.
                featureCleanRestClean.performClick()
            }
            featureCleanRamSizeCleanNow.setOnClickListener {
                hostActivity?.apply {
                    ActivityNavigator.startOneClickAcceleration(this)
                }
            }
            featureCleanRestClean.setOnClickListener {
                requestPermissionThen(R.string.base_clean, "featureCleanRestClean") {
                    openStorageCleanIfPermitted()
                }

            }
            featureCleanOneClickAcceleration.setOnClickListener {
                hostActivity?.apply {
                    ActivityNavigator.startOneClickAcceleration(this)
                }
            }
            featureCleanCpuCool.setOnClickListener {
                hostActivity?.apply {
                    ActivityNavigator.startCpuCoolerActivity(this)
                }
            }
            featureCleanDuplicateFile.setOnClickListener {
                requestPermissionThen(R.string.base_duplicate_file, "featureCleanDuplicateFile") {
                    openDuplicatePage()
                }

            }
            featureCleanApplicationManage.setOnClickListener {
                requestPermissionThen(R.string.base_application_manage, "featureCleanApplicationManage") {
                    openCoolerPage()
                }
            }
            featureCleanSystemInfo.setOnClickListener {
                hostActivity?.apply {
                    ActivityNavigator.startAppSystemInfo(this)
                }
            }
            featureCleanSamePhoto.setOnClickListener {
                requestPermissionThen(R.string.base_same_photo, "featureCleanSamePhoto") {
                    openSamePhotoPage()
                }

            }
            featureCleanBigFile.setOnClickListener {
                requestPermissionThen(R.string.base_big_file, "featureCleanBigFile") {
                    openBigFilePage()
                }

            }
            featureCleanPowerSaving.setOnClickListener {
                hostActivity?.apply {
                    ActivityNavigator.startBatterySaveActivity(this)
                }
            }
            featureCleanFileManagerView.setOnClickListener {
                requestPermissionThen(R.string.base_file_manager, "featureCleanFileManagerView") {
                    openFileManager()
                }
            }
            featureCleanFileManager.setOnClickListener {
                // Uses the same tag as featureCleanFileManagerView, so both buttons produce one
                // request code and one handlePermissionResult branch.
                requestPermissionThen(R.string.base_file_manager, "featureCleanFileManagerView") {
                    openFileManager()
                }
            }
            // The CPU cool entry is hidden whenever AppConfig.trackingEnabled is true.
            if(AppConfig.trackingEnabled){
                featureCleanCpuCool.visibility = View.GONE
            }
            featureCleanVideo.setOnClickListener {
                requestPermissionThen(R.string.base_file_manager, "featureCleanVideo") {
                    openVideoPage()
                }
            }
            waveHelper = WaveAnimator(waveView)
            waveProgress = WaveViewPrefs.getLastNumber()
            // A stored score below 30, or one picked more than 600000 ms (10 minutes) ago, is
            // replaced with a random value from 30 to 80 inclusive and saved with the current
            // time. A score reset to 0 after a clean therefore always gets a new value here.
            if (waveProgress < 30 || abs(WaveViewPrefs.getLastRandomTime() - System.currentTimeMillis()) > 600000) {
                waveProgress = (30..80).random()
                WaveViewPrefs.setLastNumber(waveProgress)
                WaveViewPrefs.setLastRandomTime(System.currentTimeMillis())
            }
            // Within 2400000 ms (40 minutes) of the last clean, the score shows as 100 with the
            // up-to-date texts, whatever value was picked above.
            if (abs(WaveViewPrefs.getLastCleanTime() - System.currentTimeMillis()) <= 2400000) {
                waveProgress = 100
                waveViewCleanNow.text = getString(R.string.base_clean_is_up_to_date)
                waveViewTipTv.text = getString(R.string.base_good)
            }
            waveHelper?.setProgress(waveProgress)
            waveViewNumberTv.text = waveProgress.toString()
            waveViewCleanNow.setOnClickListener {
                // At 100 the wave button acts as the storage clean button; below 100 it runs a
                // one-second animation up to 100.
                if(waveProgress == 100){
                    featureCleanRestClean.performClick()
                }else{
                    context?.apply {//统计功能使用情况
                        AnalyticsTracker.onFunctionUse(this)
                    }
                    if (progressAnimator?.isRunning == true) {
                        return@setOnClickListener
                    }
                    // Counts from the current score to 100 over 1000 ms. Example: from 45, the
                    // number text goes through each step up to 100.
                    progressAnimator = ValueAnimator.ofInt(waveProgress, 100)
                    progressAnimator?.addUpdateListener {
                        try {
                            val progress = it.animatedValue as Int
                            waveViewNumberTv.text = progress.toString()
                            waveProgress = progress
                            // On reaching 100 it saves the clean time, which starts the 40-minute
                            // up-to-date window, and stores 0 as the last number so the next
                            // random pick is forced.
                            if (progress >= 100) {
                                waveViewCleanNow.text = getString(R.string.base_clean_is_up_to_date)
                                waveViewTipTv.text = getString(R.string.base_good)
                                WaveViewPrefs.setLastCleanTime(System.currentTimeMillis())
                                WaveViewPrefs.setLastNumber(0)
                            }

                        } catch (e: Exception) {
                        }
                    }
                    waveViewTipTv.text = getString(R.string.base_cleaning)
                    progressAnimator?.setDuration(1000L)?.start()
                    waveViewCleanNow.text = getString(R.string.base_cleaning)
                    // The wave itself moves to 100 in parallel with the number animation.
                    waveHelper?.setProgress(100, true)
                }
            }
        }

    }


    override fun onEvent(event: EventMessage) {
        super.onEvent(event)
        when (event.type) {
            "BASE_EVENT_PERMISSION_RESULT" -> {
                try {
                    // The payload must hold at least three items: request code (Int), permissions
                    // (Array<String>) and grant results (IntArray). A wrong type throws a cast
                    // exception, which is caught and printed.
                    if (event.listAny?.isNotEmpty() == true) {
                        if (event.listAny?.size!! >= 3) {
                            handlePermissionResult(
                                event.listAny?.get(0) as Int,
                                event.listAny?.get(1) as Array<String>,
                                event.listAny?.get(2) as IntArray
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the temperature loop, refreshes the storage and memory bars, and shows the wave
        // again each time the fragment resumes.
        updateTemperatureData()
        updateRomData()
        updateRamData()
        waveHelper?.showWave()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the receiver registered in initViews and ends the wave animations.
        hostActivity?.unregisterReceiver(featureAction)
        waveHelper?.endAnimations()
    }
}
