/*
 * Holds typed references to the views of the feature_clean_fragment layout, so callers reach them
 * without doing their own lookups. To use it, either call inflate, which inflates the layout and
 * hands the new root to bind, or call bind directly on a root already inflated from that layout.
 * bind finds each required view by id under that root and passes them all to the private
 * constructor, which stores them in public final fields. A binding is either complete or not made
 * at all: if any looked-up view is absent, bind throws instead of returning.
 */
package com.jaldatra.toolkits.feature_clean.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.toolkits.feature_clean.R;
import com.view.WaveView;

/**
 * A view binding for the {@code feature_clean_fragment} layout.
 */
public final class FeatureCleanFragmentBinding implements ViewBinding {
	/**
	 * Top-level scroll view of the layout, exposed through getRoot. Every public field below was
	 * found by searching from this view, which includes the view itself.
	 */
	@NonNull
	private final NestedScrollView rootView;

	/**
	 * Each public field is assigned once in the constructor and never reassigned, so it keeps the
	 * view found for its id at bind time for the life of this binding.
	 */
	@NonNull
	public final LinearLayout featureCleanApplicationManage;

	@NonNull
	public final LinearLayout featureCleanBigFile;

	@NonNull
	public final LinearLayout featureCleanCpuCool;

	@NonNull
	public final TextView featureCleanCpuCoolTemperatureTv;

	@NonNull
	public final LinearLayout featureCleanDuplicateFile;

	@NonNull
	public final LinearLayout featureCleanFileManager;

	/**
	 * Typed as plain View, so bind accepts any view class under this id, and callers get no
	 * widget-specific methods without a cast.
	 */
	@NonNull
	public final View featureCleanFileManagerView;

	@NonNull
	public final LinearLayout featureCleanOneClickAcceleration;

	@NonNull
	public final LinearLayout featureCleanPowerSaving;

	@NonNull
	public final TextView featureCleanRamSizeCleanNow;

	@NonNull
	public final TextView featureCleanRamSizeDesc;

	@NonNull
	public final ProgressBar featureCleanRamSizePb;

	@NonNull
	public final LinearLayout featureCleanRestClean;

	@NonNull
	public final TextView featureCleanRomSizeCleanNow;

	@NonNull
	public final TextView featureCleanRomSizeDesc;

	@NonNull
	public final ProgressBar featureCleanRomSizePb;

	@NonNull
	public final LinearLayout featureCleanSamePhoto;

	@NonNull
	public final LinearLayout featureCleanSystemInfo;

	@NonNull
	public final LinearLayout featureCleanVideo;

	@NonNull
	public final LinearLayout featureCleanWifi;

	/**
	 * findViewById's generic result is cast to WaveView where bind assigns it, so a view of
	 * another class under this id fails there with a ClassCastException.
	 */
	@NonNull
	public final WaveView waveView;

	@NonNull
	public final TextView waveViewCleanNow;

	@NonNull
	public final TextView waveViewNumberTv;

	@NonNull
	public final TextView waveViewTipTv;

	/**
	 * Private, so instances come only from bind, which has already checked that every argument is
	 * non-null.
	 */
	private FeatureCleanFragmentBinding(@NonNull NestedScrollView rootView,
			@NonNull LinearLayout applicationManage, @NonNull LinearLayout bigFile,
			@NonNull LinearLayout cpuCool, @NonNull TextView cpuCoolTemperatureTv,
			@NonNull LinearLayout duplicateFile, @NonNull LinearLayout fileManager,
			@NonNull View fileManagerView, @NonNull LinearLayout oneClickAcceleration,
			@NonNull LinearLayout powerSaving, @NonNull TextView ramSizeCleanNow,
			@NonNull TextView ramSizeDesc, @NonNull ProgressBar ramSizePb,
			@NonNull TextView ramSizeTitle, @NonNull LinearLayout restClean,
			@NonNull TextView romSizeCleanNow, @NonNull TextView romSizeDesc,
			@NonNull ProgressBar romSizePb, @NonNull TextView romSizeTitle,
			@NonNull LinearLayout samePhoto, @NonNull LinearLayout systemInfo,
			@NonNull LinearLayout video, @NonNull LinearLayout wifi, @NonNull WaveView waveView,
			@NonNull TextView waveViewCleanNow, @NonNull TextView waveViewNumberTv,
			@NonNull TextView waveViewTipTv) {
		this.rootView = rootView;
		this.featureCleanApplicationManage = applicationManage;
		this.featureCleanBigFile = bigFile;
		this.featureCleanCpuCool = cpuCool;
		this.featureCleanCpuCoolTemperatureTv = cpuCoolTemperatureTv;
		this.featureCleanDuplicateFile = duplicateFile;
		this.featureCleanFileManager = fileManager;
		this.featureCleanFileManagerView = fileManagerView;
		this.featureCleanOneClickAcceleration = oneClickAcceleration;
		this.featureCleanPowerSaving = powerSaving;
		this.featureCleanRamSizeCleanNow = ramSizeCleanNow;
		this.featureCleanRamSizeDesc = ramSizeDesc;
		this.featureCleanRamSizePb = ramSizePb;
		this.featureCleanRestClean = restClean;
		this.featureCleanRomSizeCleanNow = romSizeCleanNow;
		this.featureCleanRomSizeDesc = romSizeDesc;
		this.featureCleanRomSizePb = romSizePb;
		this.featureCleanSamePhoto = samePhoto;
		this.featureCleanSystemInfo = systemInfo;
		this.featureCleanVideo = video;
		this.featureCleanWifi = wifi;
		this.waveView = waveView;
		this.waveViewCleanNow = waveViewCleanNow;
		this.waveViewNumberTv = waveViewNumberTv;
		this.waveViewTipTv = waveViewTipTv;
	}

	/**
	 * Narrows ViewBinding's getRoot to NestedScrollView, so callers need no cast, and returns the
	 * same instance on every call.
	 */
	@Override
	@NonNull
	public NestedScrollView getRoot() {
		return rootView;
	}

	/**
	 * The parent goes to the inflater with attachToRoot false, so the new root gets layout params
	 * generated from the parent without being added to it. Attaching is done here by addView when
	 * attachToParent is true, so parent must then be non-null or addView throws a
	 * NullPointerException. A null parent with false yields a detached root with no parent-derived
	 * layout params.
	 */
	@NonNull
	public static FeatureCleanFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.feature_clean_fragment, parent, false);
		if (attachToParent) {
			// Added before bind runs, so if bind then throws for a missing view, the root stays
			// attached to the parent.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Does no inflation itself and works on any root inflated from this layout. Lookups follow the
	 * order below, so when two ids are both absent the error names the earlier one, for example
	 * feature_clean_application_manage before feature_clean_big_file.
	 */
	@NonNull
	public static FeatureCleanFragmentBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first missing one leaves the block
		// with its id still set, for the error below.
		int id;
		missingId: {
			id = R.id.feature_clean_application_manage;
			LinearLayout applicationManage = rootView.findViewById(id);
			if (applicationManage == null) {
				break missingId;
			}

			id = R.id.feature_clean_big_file;
			LinearLayout bigFile = rootView.findViewById(id);
			if (bigFile == null) {
				break missingId;
			}

			id = R.id.feature_clean_cpu_cool;
			LinearLayout cpuCool = rootView.findViewById(id);
			if (cpuCool == null) {
				break missingId;
			}

			id = R.id.feature_clean_cpu_cool_temperature_tv;
			TextView cpuCoolTemperatureTv = rootView.findViewById(id);
			if (cpuCoolTemperatureTv == null) {
				break missingId;
			}

			id = R.id.feature_clean_duplicate_file;
			LinearLayout duplicateFile = rootView.findViewById(id);
			if (duplicateFile == null) {
				break missingId;
			}

			id = R.id.feature_clean_file_manager;
			LinearLayout fileManager = rootView.findViewById(id);
			if (fileManager == null) {
				break missingId;
			}

			id = R.id.feature_clean_file_manager_view;
			View fileManagerView = rootView.findViewById(id);
			if (fileManagerView == null) {
				break missingId;
			}

			id = R.id.feature_clean_one_click_acceleration;
			LinearLayout oneClickAcceleration = rootView.findViewById(id);
			if (oneClickAcceleration == null) {
				break missingId;
			}

			id = R.id.feature_clean_power_saving;
			LinearLayout powerSaving = rootView.findViewById(id);
			if (powerSaving == null) {
				break missingId;
			}

			id = R.id.feature_clean_ram_size_clean_now;
			TextView ramSizeCleanNow = rootView.findViewById(id);
			if (ramSizeCleanNow == null) {
				break missingId;
			}

			id = R.id.feature_clean_ram_size_desc;
			TextView ramSizeDesc = rootView.findViewById(id);
			if (ramSizeDesc == null) {
				break missingId;
			}

			id = R.id.feature_clean_ram_size_pb;
			ProgressBar ramSizePb = rootView.findViewById(id);
			if (ramSizePb == null) {
				break missingId;
			}

			// Required like every other id, so a layout without it stops the bind here even though
			// no field of the binding exposes this view; the same holds for the rom title lookup
			// below.
			id = R.id.feature_clean_ram_size_title;
			TextView ramSizeTitle = rootView.findViewById(id);
			if (ramSizeTitle == null) {
				break missingId;
			}

			id = R.id.feature_clean_rest_clean;
			LinearLayout restClean = rootView.findViewById(id);
			if (restClean == null) {
				break missingId;
			}

			id = R.id.feature_clean_rom_size_clean_now;
			TextView romSizeCleanNow = rootView.findViewById(id);
			if (romSizeCleanNow == null) {
				break missingId;
			}

			id = R.id.feature_clean_rom_size_desc;
			TextView romSizeDesc = rootView.findViewById(id);
			if (romSizeDesc == null) {
				break missingId;
			}

			id = R.id.feature_clean_rom_size_pb;
			ProgressBar romSizePb = rootView.findViewById(id);
			if (romSizePb == null) {
				break missingId;
			}

			id = R.id.feature_clean_rom_size_title;
			TextView romSizeTitle = rootView.findViewById(id);
			if (romSizeTitle == null) {
				break missingId;
			}

			id = R.id.feature_clean_same_photo;
			LinearLayout samePhoto = rootView.findViewById(id);
			if (samePhoto == null) {
				break missingId;
			}

			id = R.id.feature_clean_system_info;
			LinearLayout systemInfo = rootView.findViewById(id);
			if (systemInfo == null) {
				break missingId;
			}

			id = R.id.feature_clean_video;
			LinearLayout video = rootView.findViewById(id);
			if (video == null) {
				break missingId;
			}

			id = R.id.feature_clean_wifi;
			LinearLayout wifi = rootView.findViewById(id);
			if (wifi == null) {
				break missingId;
			}

			id = R.id.wave_view;
			WaveView waveView = rootView.findViewById(id);
			if (waveView == null) {
				break missingId;
			}

			id = R.id.wave_view_clean_now;
			TextView waveViewCleanNow = rootView.findViewById(id);
			if (waveViewCleanNow == null) {
				break missingId;
			}

			id = R.id.wave_view_number_tv;
			TextView waveViewNumberTv = rootView.findViewById(id);
			if (waveViewNumberTv == null) {
				break missingId;
			}

			id = R.id.wave_view_tip_tv;
			TextView waveViewTipTv = rootView.findViewById(id);
			if (waveViewTipTv == null) {
				break missingId;
			}

			// Reached only when every lookup succeeded. The root is cast to NestedScrollView here,
			// after all lookups, so a root of another type throws a ClassCastException at this
			// point.
			return new FeatureCleanFragmentBinding((NestedScrollView) rootView, applicationManage,
					bigFile, cpuCool, cpuCoolTemperatureTv, duplicateFile, fileManager,
					fileManagerView, oneClickAcceleration, powerSaving, ramSizeCleanNow,
					ramSizeDesc, ramSizePb, ramSizeTitle, restClean, romSizeCleanNow, romSizeDesc,
					romSizePb, romSizeTitle, samePhoto, systemInfo, video, wifi, waveView,
					waveViewCleanNow, waveViewNumberTv, waveViewTipTv);
		}
		// getResourceName turns the numeric id left by the failed step into its package:type/entry
		// name, so the message names the layout id rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		// The caller gets this exception and no partial binding, with the first missing id named
		// in its message.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
