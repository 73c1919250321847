/*
 * Binds the views of the activity_custom_theme_home layout into typed fields. Both inflate forms
 * inflate the layout and give its root to bind. bind looks up each required id in a fixed order
 * and either builds the binding or throws, naming the first id that is absent. The root must be a
 * FrameLayout.
 */
package com.jaldatra.toolkits.feature_wallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.toolkits.feature_wallpaper.R;

/**
 * A view binding for the {@code activity_custom_theme_home} layout.
 */
public final class CustomThemeHomeBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Filled from the id feature_wallpaper_back, so the field name and the layout id differ;
	 * search the layout for that id when changing this view.
	 */
	@NonNull
	public final ImageView backButton;

	@NonNull
	public final ImageView ivCustomThemeHomeAdd;

	@NonNull
	public final LinearLayout llCustomThemeHomeAddGuide;

	@NonNull
	public final LinearLayout llCustomThemeProgress;

	/**
	 * bind sets no adapter or layout manager on this RecyclerView, so the caller must provide both
	 * before any items are shown.
	 */
	@NonNull
	public final RecyclerView rvCustomTheme;

	@NonNull
	public final TextView tvCustomThemeProgressInfo;

	private CustomThemeHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
			@NonNull ImageView ivCustomThemeHomeAdd,
			@NonNull LinearLayout llCustomThemeHomeAddGuide,
			@NonNull LinearLayout llCustomThemeProgress, @NonNull ProgressBar pbCustomTheme,
			@NonNull RecyclerView rvCustomTheme, @NonNull TextView tvCustomThemeProgressInfo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.ivCustomThemeHomeAdd = ivCustomThemeHomeAdd;
		this.llCustomThemeHomeAddGuide = llCustomThemeHomeAddGuide;
		this.llCustomThemeProgress = llCustomThemeProgress;
		this.rvCustomTheme = rvCustomTheme;
		this.tvCustomThemeProgressInfo = tvCustomThemeProgressInfo;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Shorthand for a detached root with no parent, so the root gets no parent-derived layout
	 * params and no attach step.
	 */
	@NonNull
	public static CustomThemeHomeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * parent must be non-null when attachToParent is true, since addView is called on it; adding
	 * happens before bind, so a bind failure leaves the root attached.
	 */
	@NonNull
	public static CustomThemeHomeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_custom_theme_home, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CustomThemeHomeBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first missing one leaves the block
		// with its id still set, for the error below.
		int id;
		missingId: {
			id = R.id.feature_wallpaper_back;
			ImageView backButton = rootView.findViewById(id);
			if (backButton == null) {
				break missingId;
			}

			id = R.id.iv_custom_theme_home_add;
			ImageView ivCustomThemeHomeAdd = rootView.findViewById(id);
			if (ivCustomThemeHomeAdd == null) {
				break missingId;
			}

			id = R.id.ll_custom_theme_home_add_guide;
			LinearLayout llCustomThemeHomeAddGuide = rootView.findViewById(id);
			if (llCustomThemeHomeAddGuide == null) {
				break missingId;
			}

			id = R.id.ll_custom_theme_progress;
			LinearLayout llCustomThemeProgress = rootView.findViewById(id);
			if (llCustomThemeProgress == null) {
				break missingId;
			}

			// Required like the other ids, so a layout without it fails here even though no field
			// of this binding keeps the progress bar.
			id = R.id.pb_custom_theme;
			ProgressBar pbCustomTheme = rootView.findViewById(id);
			if (pbCustomTheme == null) {
				break missingId;
			}

			id = R.id.rv_custom_theme;
			RecyclerView rvCustomTheme = rootView.findViewById(id);
			if (rvCustomTheme == null) {
				break missingId;
			}

			id = R.id.tv_custom_theme_progress_info;
			TextView tvCustomThemeProgressInfo = rootView.findViewById(id);
			if (tvCustomThemeProgressInfo == null) {
				break missingId;
			}

			// Reached only after every lookup succeeded. The cast to FrameLayout throws a
			// ClassCastException here if the root is of another type.
			return new CustomThemeHomeBinding((FrameLayout) rootView, backButton,
					ivCustomThemeHomeAdd, llCustomThemeHomeAddGuide, llCustomThemeProgress,
					pbCustomTheme, rvCustomTheme, tvCustomThemeProgressInfo);
		}
		// Turns the id left by the failed step into its resource name, so the exception says which
		// view the layout lacks, and no partial binding is returned.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
