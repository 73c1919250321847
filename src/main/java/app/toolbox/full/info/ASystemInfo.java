/*
 * Shows a live device information screen covering RAM, internal storage, CPU, screen, battery,
 * SIM/network, Wi-Fi, OS/JVM properties, uptime and root status. Static values are written once in
 * initViews, and battery values arrive through the BatteryListener callback. The changing values
 * follow a loop: onPostCreate posts message 0, the handler re-posts it every second and starts a
 * LoadSystemInfoTask when none is running. That task fills the shared fields off the UI thread in
 * loadSystemInfo, then updateViews copies them into the views. A separate one-shot task runs the
 * root check, and long-clicks open storage diagnostics or a settings screen.
 */
package app.toolbox.full.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.toolbox.full.appmanager.AppManagerUtils;
import i.toolbox.full.permission.PermissionCheckActivity;

import app.async.ModernAsyncTask;

import core.util.LogUtils;

import core.util.storage.ScanTypes;
import device.storage.info.StorageStats;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import rootlib.shell.core.su.RootChecker;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import util.DeviceInfo;
import util.NetworkUtils;
import util.SystemUtils;
import util.hardware.BatteryListener;
import util.hardware.BatteryReceiver;
import util.hardware.CpuInfo;
import util.hardware.MemoryUtil;
import util.ui.PercentLayout;

/**
 * Activity that owns every view on the info layout and acts as the battery callback and long-click
 * handler for its own views.
 */
public class ASystemInfo extends PermissionCheckActivity implements BatteryListener, View.OnLongClickListener{
	/**
	 * Snapshot fields. loadSystemInfo writes them on the background thread and updateViews reads
	 * them on the UI thread, with no locking between the two.
	 */
	private float cpuUsage, cpuFrequencyMhz;
	private String hardware, cpuCores, processorName, uptime;
	private long totalRam, usedRam, totalRom, usedRom;
	private PercentLayout ramLayout, romLayout;
	private TextView ramFreeView, ramTotalView, romFreeView, romTotalView, cpuPercentView, cpuFrequencyView, cpuCoresView, cpuModelView, cpuArchView, uptimeView, rootView;
	private TextView networkSignalView, networkOperatorView, networkTypeView, simView;
	private TextView wifiSignalView, wifiNameView, wifiIpView, wifiMacView, wifiSpeedView;
	private String networkSignal, networkOperator, networkType, wifiSignal, wifiName, wifiIp, wifiMac, wifiSpeed;
	/**
	 * Drives the refresh loop. Only what == 0 is handled, and each such message posts the next one
	 * before starting any work, so the loop keeps going once started. It stops only when onDestroy
	 * clears the queue.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// re-schedule itself every second and reload the info if no load is running
				Message message = uiHandler.obtainMessage(0);
				uiHandler.sendMessageDelayed(message, 1000);
				// Skips a tick while the previous load is still RUNNING, so a slow load never
				// overlaps another; the next attempt comes one second later.
				if (infoTask == null || infoTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
					infoTask = new LoadSystemInfoTask();
					infoTask.execute();
				}
				break;
			}
		};
	};
	/**
	 * Registered in initViews and unregistered in onDestroy; the null check there covers the case
	 * where initViews never ran.
	 */
	private BatteryReceiver batteryReceiver;
	public static final String TAG = ASystemInfo.class.getSimpleName();
	/**
	 * The most recent load task, kept only so the handler can check its status.
	 */
	private LoadSystemInfoTask infoTask;
	/**
	 * Written by the root-check task's background step and read by both its onPostExecute and
	 * every updateViews pass; it stays false until the check completes.
	 */
	private boolean rootGranted;
	
	/**
	 * Binds every view, configures the two percent circles, writes the values that do not change
	 * (screen, OS, JVM, device) and registers the battery receiver. It must run after
	 * setContentView, and it runs before onPostCreate starts the refresh loop that uses these
	 * fields.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		// Ram
		ramLayout = (PercentLayout) findViewById(R.id.info_ram_fl);
		ramLayout.setPercentViewOnlayColor(ThemeResources.getInstance().getColor(R.color.info_circle_center_onlay_color));
		ramLayout.setPercentViewUnderlayColor(ThemeResources.getInstance().getColor(R.color.info_circle_underonlay_color));
		ramLayout.setContentCenterOffsetRatio(-10F / 90F);
		ramLayout.setSuffixTextSizeRatio(20F / 46F);
		ramLayout.setSummaryText(getResources().getString(R.string.ram));
		ramFreeView = (TextView) findViewById(R.id.ram_free_tv);
		ramTotalView = (TextView) findViewById(R.id.ram_total_tv);
		//rom
		romLayout = (PercentLayout) findViewById(R.id.info_rom_fl);
		romLayout.setPercentViewOnlayColor(ThemeResources.getInstance().getColor(R.color.info_circle_left_onlay_color));
		romLayout.setPercentViewUnderlayColor(ThemeResources.getInstance().getColor(R.color.info_circle_underonlay_color));
		romLayout.setContentCenterOffsetRatio(-10F / 90F);
		romLayout.setSuffixTextSizeRatio(20F / 46F);
		romLayout.setSummaryText(getResources().getString(R.string.rom));
		romFreeView = (TextView) findViewById(R.id.rom_free_tv);
		romTotalView = (TextView) findViewById(R.id.rom_total_tv);
		cpuPercentView = (TextView) findViewById(R.id.tv_cpu_percent);
		cpuFrequencyView = (TextView) findViewById(R.id.cpu_frequency_tv);
		cpuModelView = (TextView) findViewById(R.id.cpu_model_tv);
		cpuCoresView = (TextView) findViewById(R.id.cpu_cores_tv);
		cpuArchView = (TextView) findViewById(R.id.cpu_arch_tv);
		// Catches Throwable, so any failure reading brightness, resolution or density just leaves
		// those labels with their layout text.
		try {
			((TextView) findViewById(R.id.screen_brightness_tv)).setText(DeviceInfo.getScreenBrightnessPercent(this) + "%");
			((TextView) findViewById(R.id.screen_resolution_tv)).setText(DeviceInfo.getScreenResolution(this)+" ("+getString(R.string.values_resolution_test)+")");
			((TextView) findViewById(R.id.screen_density_tv)).setText(SystemUtils.getDensityDpi(getContext())+" ("+getString(R.string.values_dpi_test)+")");
		}catch (Throwable t){}
		// The display refresh rate is shown in the view whose id is screen_dpi_tv, and unlike the
		// block above it is read outside any try.
		float baseRefRate = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
		 ((TextView) findViewById(R.id.screen_dpi_tv)).setText(baseRefRate + " Hz");
		batteryReceiver = new BatteryReceiver();
		batteryReceiver.setListener(this);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
		// current battery state right away instead of waiting for the next change.
		IntentFilter batteryReceiverFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		getContext().registerReceiver(batteryReceiver, batteryReceiverFilter);
		//sim and network
		networkSignalView = (TextView) findViewById(R.id.network_signal_tv);
		networkOperatorView = (TextView) findViewById(R.id.network_operator_tv);
		networkTypeView = (TextView) findViewById(R.id.network_type_tv);
		int simState = DeviceInfo.getSimState2(getContext());
		// Only states 0 to 5 are used as indexes into the sim_status array, which keeps the lookup
		// in bounds. Any other value leaves the SIM label as it was.
		if(simState >= 0 && simState <= 5){ 
			simView= ((TextView) findViewById(R.id.network_sim_tv));
			simView.setText(getResources().getStringArray(R.array.sim_status)[simState]);
		}
		//wifi
		wifiSignalView = (TextView) findViewById(R.id.wifi_signal_tv);
		wifiNameView = (TextView) findViewById(R.id.wifi_name_tv);
		wifiIpView = (TextView) findViewById(R.id.wifi_ip_tv);
		wifiMacView = (TextView) findViewById(R.id.wifi_mac_tv);
		wifiSpeedView = (TextView) findViewById(R.id.wifi_speed_tv);
		//other
		((TextView) findViewById(R.id.os_version_tv)).setText(Build.VERSION.RELEASE);
		((TextView) findViewById(R.id.os_platform_tv)).setText(System.getProperty("os.name"));
		((TextView) findViewById(R.id.os_platform_version_tv)).setText(System.getProperty("os.version"));
		((TextView) findViewById(R.id.os_language_tv)).setText(System.getProperty("user.language"));
		((TextView) findViewById(R.id.os_encoding_tv)).setText(System.getProperty("file.encoding"));
		((TextView) findViewById(R.id.os_region_tv)).setText(System.getProperty("user.region"));
		((TextView) findViewById(R.id.java_version_tv)).setText(getString(R.string.system_jvmVersion));
		((TextView) findViewById(R.id.java_version_tv_1)).setText(System.getProperty("java.vm.version"));
		((TextView) findViewById(R.id.java_class_version_tv)).setText(getString(R.string.system_javaClassVersion));
		((TextView) findViewById(R.id.java_class_version_tv_1)).setText(System.getProperty("java.class.version"));
		((TextView) findViewById(R.id.java_vendor_tv)).setText(getString(R.string.system_javaVendor));
		((TextView) findViewById(R.id.java_vendor_tv_1)).setText(System.getProperty("java.vm.vendor"));
		((TextView) findViewById(R.id.java_home_tv)).setText(getString(R.string.system_javaHome));
		((TextView) findViewById(R.id.java_home_tv_1)).setText(System.getProperty("java.home"));
		((TextView) findViewById(R.id.java_specification_tv)).setText(getString(R.string.system_jvmSpecification));
		((TextView) findViewById(R.id.java_specification_tv_1)).setText(System.getProperty("java.vm.specification.name"));
		((TextView) findViewById(R.id.java_specification_version_tv)).setText(getString(R.string.system_jvmSpecificationversion));
		((TextView) findViewById(R.id.java_specification_version_tv_1)).setText(System.getProperty("java.runtime.version"));
		TextView manufacturerTV = (TextView) findViewById(R.id.device_manufacturer_tv);
		manufacturerTV.setText(getString(R.string.system_manufacturer));
		((TextView) findViewById(R.id.device_manufacturer_tv_1)).setText(Build.MANUFACTURER + "");
		// Long-pressing the manufacturer label opens the settings testing screen in onLongClick.
		manufacturerTV.setOnLongClickListener(this);
		((TextView) findViewById(R.id.device_model_tv)).setText(getString(R.string.system_model));
		((TextView) findViewById(R.id.device_model_tv_1)).setText(Build.MODEL + "");
		uptimeView = (TextView) findViewById(R.id.device_uptime_tv);
		rootView = (TextView) findViewById(R.id.device_root_tv);
		Button cleanButton = (Button) findViewById(R.id.rom_clean_button);
		cleanButton.setText(getString(R.string.clean_btn_text).toUpperCase());
		cleanButton.setOnClickListener(this);
		// All three action buttons get uppercase labels and a click listener but are hidden with
		// GONE, so they take no space on screen.
		cleanButton.setVisibility(View.GONE);
		Button boostButton = (Button) findViewById(R.id.rom_boost_button);
		boostButton.setText(getString(R.string.boost).toUpperCase());
		boostButton.setOnClickListener(this);
		boostButton.setVisibility(View.GONE);
		Button cupCoolButton = (Button) findViewById(R.id.cup_cool_button);
		cupCoolButton.setText(getString(R.string.result_cooler_button).toUpperCase());
		cupCoolButton.setOnClickListener(this);
		cupCoolButton.setVisibility(View.GONE);
	}
	/**
	 * Calls StorageManager.getVolumePaths through reflection and returns its array. Any failure,
	 * such as a missing method, a security error or a failed cast, returns null instead.
	 */
	public static String[] getStoragePaths(Context context) {
		try {
			StorageManager sm = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			String[] paths = null;
			Method getVolumePathsMethod = StorageManager.class
					.getMethod("getVolumePaths");
			getVolumePathsMethod.setAccessible(true);
			Object invoke = getVolumePathsMethod.invoke(sm);
			paths = (String[]) invoke;
			return paths;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Runs on the task's background thread. Everything sits in one try block, so an exception
	 * partway through leaves the later fields holding their values from the previous pass.
	 */
	private void loadSystemInfo() {
		try{
			// Used RAM is total minus available, for example 4096 MB − 1024 MB = 3072 MB used.
			usedRam = (MemoryUtil.getTotalMemory() -  MemoryUtil.getAvailableMemory(getContext()));
			totalRam = MemoryUtil.getTotalMemory();
			usedRom = (StorageStats.getInternalTotalSize() -  StorageStats.getInternalAvailableSize());
			totalRom = StorageStats.getInternalTotalSize();
			StorageStats.updateStorageState(getContext());
			StorageStats.updateStorageInfo(getContext());
			StorageStats.updateStorageState(getContext());
			cpuUsage = CpuInfo.getCpuUsage();
			cpuFrequencyMhz = CpuInfo.getCpuFrequency();
			cpuCores = CpuInfo.getCoreDescription(getContext());
			Hashtable<String, String> cpuInfos = CpuInfo.getCpuInfo();
			// The keys "Processor" and "Hardware" are looked up as-is, and a missing key yields
			// null, which later shows as empty text.
			processorName = cpuInfos.get("Processor");
			hardware = cpuInfos.get("Hardware");
			NetworkUtils.refreshTraffic();
			networkOperator = DeviceInfo.getNetworkOperator(this);
			networkType = NetworkUtils.getNetworkType(this);
			NetworkUtils.checkNetwork(getContext());
			wifiSignal = NetworkUtils.getWifiSignal(this);
			wifiName = NetworkUtils.getWifiName(this);
			wifiIp = NetworkUtils.getWifiIp(this);
			wifiMac = NetworkUtils.getWifiMac(this);
			wifiSpeed = NetworkUtils.getWifiSpeed(this);
			
			uptime = SystemUtils.getUptime();
		}catch(Exception e){
			LogUtils.logError(TAG, e);
		}
	}
	/**
	 * Runs on the UI thread after each load. The circle progress values are integer percentages,
	 * and any exception is logged so one bad value cannot stop the refresh loop.
	 */
	private void updateViews() {
		try {
			// A zero total means no reading yet, so the RAM circle and labels are skipped rather
			// than dividing by zero.
			if(totalRam != 0){
				// Multiplying by 100f makes this float math before the cast. For example, 3072 MB
				// used of 4096 MB gives 307200/4096 = 75.
				int ramPercent = (int) (usedRam * 100f / totalRam);
				ramLayout.setProgress(ramPercent);
				// The view named ramFreeView receives usedRam, not the available amount.
				ramFreeView.setText(Formatter.formatFileSize(getContext(), usedRam));
				ramTotalView.setText(Formatter.formatFileSize(getContext(), totalRam));
			}
			if(totalRom != 0){
				int romPercent = (int) (usedRom * 100f / totalRom);
				romLayout.setProgress(romPercent);
				romFreeView.setText(Formatter.formatFileSize(getContext(), usedRom));
				romTotalView.setText(Formatter.formatFileSize(getContext(), totalRom));
			}
			
			try{
				// A value of -1.0 hides the CPU percent view. Otherwise, for example, 0.237
				// becomes "23" and the text reads "23 %".
				if (cpuUsage != -1.0f) {
					String number = "" + (int) Math.abs(cpuUsage * 100f);
					String percentage = number + " %";
					
					SpannableString textWithStyle = new SpannableString(percentage);
					
					// The two styles split the text at number.length(), so the digits and the " %"
					// suffix look different.
					textWithStyle.setSpan(new TextAppearanceSpan(this, R.style.system_info_cpu_style_1), 0, number.length(), 33);
					textWithStyle.setSpan(new TextAppearanceSpan(this, R.style.system_info_cpu_style_2), number.length(), percentage.length(), 33);
					
					cpuPercentView.setText(textWithStyle, TextView.BufferType.SPANNABLE);
				}else{
					cpuPercentView.setVisibility(View.GONE);
				}
			}catch (Exception e) {
			}
			cpuFrequencyView.setText(cpuFrequencyMhz + "MHz");
			cpuCoresView.setText(cpuCores);
			cpuModelView.setText(hardware);
			cpuArchView.setText(processorName);
			
			networkSignalView.setText(networkSignal);
			networkOperatorView.setText(networkOperator);
			networkTypeView.setText(networkType);
			wifiSignalView.setText(wifiSignal);
			wifiNameView.setText(wifiName);
			wifiIpView.setText(wifiIp);
			wifiMacView.setText(wifiMac);
			wifiSpeedView.setText(wifiSpeed);
			
			// Rewrites the root label with the plain string on every pass. This replaces the
			// "root: …" text that checkRoot put there, and the granted state appears in
			// device_root_tv_1 instead.
			uptimeView.setText(getString(R.string.uptime));
			((TextView) findViewById(R.id.device_uptime_tv_1)).setText(uptime);
			rootView.setText(getString(R.string.root));
			((TextView) findViewById(R.id.device_root_tv_1)).setText(getString(rootGranted ? R.string.is_granted : R.string.not_granted));
		}catch(Exception e){
			LogUtils.logError(TAG, e);
		}
	}
	/**
	 * Runs once from onPostCreate. It shows a loading label, calls RootChecker off the UI thread,
	 * then shows granted or not granted based on rootGranted.
	 */
	private void checkRoot() {
		new ModernAsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				try {
					rootView.setText(getString(R.string.root) + ": " + getString(R.string.loading));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			protected Void doInBackground2(Void... params) {
				try {
					rootGranted = RootChecker.isRootGranted();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				try {
					rootView.setText(getString(R.string.root)+": "+getString(rootGranted ? R.string.is_granted : R.string.not_granted));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	/**
	 * Returns true when the absolute and canonical paths differ. For example, "/sdcard" resolving
	 * to "/storage/emulated/0" gives true, and an IOException gives false.
	 */
	public boolean isSymlink(String file){
	    boolean canonical;
	    try {
	        File f = new File(file);
	        canonical = f.getAbsolutePath().equals(f.getCanonicalPath());
	    } catch (IOException e) {
	        return false;
	    }
	    return !canonical;
	}
	/**
	 * Battery callback. The raw value from the temperature parameter is scaled to tenths of a
	 * degree, then shown as Celsius and Fahrenheit next to level, voltage, technology and status.
	 */
	@Override
	public void onBatteryChanged(int level, int health, int voltage, int temperature, int status, String technology){ 
		int batVoltage = temperature;
		int celsius, fahrenheit;
		// normalize the reported temperature to tenths of a degree
		if(batVoltage < 100) batVoltage *= 10;
		else if(batVoltage > 3000) batVoltage /=10;
		((TextView)findViewById(R.id.battery_level_tv)).setText(level +"%");
		// Worked case: a raw 35 is below 100 and becomes 350, and a raw 3500 is above 3000 and
		// becomes 350. Both give celsius = 35.
		celsius = batVoltage / 10;
		// Integer math: for 35 °C, (25 × 9) / 5 + 50 = 45 + 50 = 95 °F.
		fahrenheit = ((celsius - 10)*9)/5 + 50;
		((TextView)findViewById(R.id.battery_temperature_tv)).setText(celsius+getString(R.string.temperature_c)+"/"+fahrenheit+getString(R.string.temperature_f));
		((TextView)findViewById(R.id.battery_voltage_tv)).setText(voltage+"mV");
		((TextView)findViewById(R.id.battery_technology_tv)).setText(String.valueOf(technology));
		// Statuses 1 to 5 map to battery_status entries 0 to 4. Any other value leaves the status
		// label unchanged.
		if(status >= 1 && status <=5){
			String[] display = getResources().getStringArray(R.array.battery_status);
			((TextView)findViewById(R.id.battery_status_tv)).setText(display[status-1]);
		}
	}
	/**
	 * One refresh cycle. It reads the network signal on the UI thread, runs loadSystemInfo in the
	 * background, then pushes the fields to the views.
	 */
	private class LoadSystemInfoTask extends ModernAsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Read in onPreExecute, so it runs on the UI thread before the background load
				// starts.
				networkSignal = NetworkUtils.getNetworkSignal(getContext());
			} catch (Exception e) {
				LogUtils.logError(TAG, e);
			}
		}
		@Override
		protected Void doInBackground2(Void... params) {
			try{
				loadSystemInfo();
			} catch (Exception e) {
				LogUtils.logError(TAG, e);
			}
			return null;
		}
		/**
		 * This is the task's result callback. Views are refreshed only when isCancelled() returns
		 * false, so a cancelled load leaves the screen as it was.
		 */
		@Override
		protected void onCancelledResult(Void result) {
			try{ 
				if (!isCancelled()) {
					updateViews();
				}
			} catch (Exception e) {
				LogUtils.logError(TAG, e);
			}
		}
	}
	/**
	 * type is set before super.onCreate so the permission-check parent sees it. When allowSkip is
	 * true after that call, no layout, event registration or views are set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		type = 4;
		super.onCreate(savedInstanceState);
		if(allowSkip)return;
		setContentView(R.layout.info);
		setTitle(getString(R.string.system_title));
		// Checks isRegistered first so the activity is not registered with EventBus twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initViews();
	}
	/**
	 * Undoes what onCreate and initViews set up, in this order: EventBus registration, pending
	 * refresh messages, then the battery listener and receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removing every queued message stops the one-second loop from posting again after
		// destroy.
		uiHandler.removeCallbacksAndMessages(null);
		if(batteryReceiver != null){
			batteryReceiver.setListener(null);
			getContext().unregisterReceiver(batteryReceiver);
		}
	}
	/**
	 * EventBus calls this on the main thread for theme changes. It returns early if initViews has
	 * not built the circles yet, then reapplies the circle colors from resource ids.
	 */
	public void onEventMainThread(ThemeChangedEvent event) {
		try{
			if (ramLayout == null || romLayout == null) 
				return;
			ramLayout.setColors(R.color.info_circle_center_onlay_color, R.color.info_circle_underonlay_color, R.color.main_circle_text_color, R.color.main_circle_text_info_color, R.color.main_circle_text_summary_color);
			romLayout.setColors(R.color.info_circle_left_onlay_color, R.color.info_circle_underonlay_color, R.color.main_circle_text_color, R.color.main_circle_text_info_color, R.color.main_circle_text_summary_color);
		}catch (Exception e) {
		}
	}
	/**
	 * Handles two view ids and returns false either way, so the long-click is never reported as
	 * consumed. Exceptions in either branch are only printed.
	 */
	@Override
	public boolean onLongClick(View v) {
		try{
			if(v.getId() == R.id.info_sdcard_fl){
				if(true){
					// Storage diagnostics for the sdcard view. They show a series of toasts and
					// logs numbered 0 to 8: the symlink check, scan roots, Environment flags,
					// volume paths, mount points and the secondary storage size.
					Toast.makeText(getContext(), "0 /sdcard ? "+ isSymlink("/sdcard"), Toast.LENGTH_LONG).show();
					String[] paths = ScanTypes.getRoots();
					for(int i=0; i<paths.length; i++){
						try{
							File f = new File(paths[i]);
							Log.d(TAG,  "f.getAbsolutePath() = " +f.getAbsolutePath());
							Log.d(TAG,  "f.getCanonicalPath() = " +f.getCanonicalPath());
						}catch (Exception e) {
						}
					}
					if(Build.VERSION.SDK_INT > 11){
						Toast.makeText(getContext(),"1 Environment.getExternalStorageDirectory() = "+Environment.getExternalStorageDirectory(), Toast.LENGTH_SHORT).show();
						Toast.makeText(getContext(), "2 Environment.getExternalStorageState() = "+Environment.getExternalStorageState(), Toast.LENGTH_SHORT).show();
						Toast.makeText(getContext(), "3 Environment.isExternalStorageEmulated() = "+ Environment.isExternalStorageEmulated(), Toast.LENGTH_SHORT).show();
						Toast.makeText(getContext(), "4 Environment.isExternalStorageRemovable() = "+Environment.isExternalStorageRemovable(), Toast.LENGTH_SHORT).show();
						Toast.makeText(getContext(), "5 App2sdHelper.isExternalStorageRemovable() = "+AppManagerUtils.hasSecondaryStorage(), Toast.LENGTH_SHORT).show();
					}
					// getStoragePaths returns null on failure, so reading paths1.length would then
					// throw, and the outer catch ends the remaining diagnostics.
					String[] paths1 = getStoragePaths(getContext());
					for(int i=0; i< paths1.length; i++){
						String sizeString = formatSize(paths1[i]);
						String string = "6."+i+" "+paths1[i]+" = "+sizeString;
						Toast.makeText(getContext(), string, Toast.LENGTH_LONG).show();
					}
					List<String> mountPointsList = getMountPoints();
					for(int i=0; i<mountPointsList.size(); i++){
	                   Log.d(TAG, mountPointsList.get(i)+" == "+formatSize(mountPointsList.get(i)));
	                   Toast.makeText(getContext(), "7."+i+" "+mountPointsList.get(i)+" == "+formatSize(mountPointsList.get(i)), Toast.LENGTH_LONG).show();
	                }
					Toast.makeText(getContext(), "8 "+AppManagerUtils.getSecondaryStorage() +" == "+formatSize(AppManagerUtils.getSecondaryStorage().toString()), Toast.LENGTH_LONG).show();
				}
			}else if(v.getId() == R.id.device_manufacturer_tv){ 
				// Builds an explicit intent by package and class name. If no such activity exists,
				// the exception is caught below.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setClassName("com.android.settings", "com.android.settings.TestingSettings");
				startActivity(i);
			}
		 }catch(Exception e){e.printStackTrace();}
		return false;
	}
	/**
	 * Starts work only after creation finishes: the first refresh message is posted at once, which
	 * starts the one-second loop, then the root check begins.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Message message = uiHandler.obtainMessage(0);
		uiHandler.sendMessage(message);
		checkRoot();
	}
	/**
	 * Formats StorageStats.getPathSize for the path into a readable size string such as "1.2 GB".
	 */
	@SuppressWarnings("deprecation")
	public String formatSize(String pathStr){
		return Formatter.formatFileSize(getContext(), StorageStats.getPathSize( pathStr));
	}
	/**
	 * Runs the shell "mount" command and collects the second space-separated column of each
	 * matching line. For example, "/dev/fuse /storage/emulated fuse rw 0 0" yields
	 * "/storage/emulated". Errors are printed and leave the list with whatever was collected so
	 * far.
	 */
	public List<String> getMountPoints(){
		List<String> list = new ArrayList<String>();
		try
		{
			Process proc = Runtime.getRuntime().exec("mount");//执行命令
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				// Lines containing "secure" or "asec" are dropped before the filesystem tests
				// below.
				if(line.contains("secure"))continue;
				if(line.contains("asec"))continue;
				// These are substring tests anywhere in the line, so "fat" also matches "vfat". A
				// line that matches both adds its mount point only once, because of the else.
				if(line.contains("fat")){
					// Splitting on a single space means runs of spaces produce empty columns, so
					// columns[1] is only correct for single-spaced output.
					String columns[]=line.split(" ");
					if(columns!=null&&columns.length>1){
						String str = columns[1];
						list.add(str);
					}
				}else if(line.contains("fuse")){
					String columns[]=line.split(" ");
					if(columns!=null&&columns.length>1){
						String str = columns[1];
						list.add(str);
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
