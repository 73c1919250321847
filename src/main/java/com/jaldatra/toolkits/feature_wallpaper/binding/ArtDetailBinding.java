/*
 * Binds the views of the activity_art_detail layout into typed fields. Both inflate forms inflate
 * the layout and pass its root to bind. bind looks up each required id in order, then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. The root must be a FrameLayout.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaldatra.toolkits.feature_wallpaper.R;

/**
 * A view binding for the {@code activity_art_detail} layout.
 */
public final class ArtDetailBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView btnArtDADownload;

	@NonNull
	public final ImageView ivArtDA;

	@NonNull
	public final ImageView ivArtDetailBack;

	@NonNull
	public final LinearLayout llArtDADownload;

	@NonNull
	public final ProgressBar pbArtDADownload;

	@NonNull
	public final TextView tvProgressInfo;

	/**
	 * Typed as PlayerView from the ExoPlayer UI library; a view of another class under this id
	 * fails with a ClassCastException where bind assigns it.
	 */
	@NonNull
	public final PlayerView vvArtDA;

	private ArtDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnArtDADownload,
			@NonNull FrameLayout flArtDABtnFather, @NonNull ImageView ivArtDA,
			@NonNull ImageView ivArtDetailBack, @NonNull LinearLayout llArtDADownload,
			@NonNull ProgressBar pbArtDADownload, @NonNull TextView tvProgressInfo,
			@NonNull PlayerView vvArtDA) {
		this.rootView = rootView;
		this.btnArtDADownload = btnArtDADownload;
		this.ivArtDA = ivArtDA;
		this.ivArtDetailBack = ivArtDetailBack;
		this.llArtDADownload = llArtDADownload;
		this.pbArtDADownload = pbArtDADownload;
		this.tvProgressInfo = tvProgressInfo;
		this.vvArtDA = vvArtDA;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Shorthand for a detached root: with no parent, there are no parent-derived layout params and
	 * no attach step.
	 */
	@NonNull
	public static ArtDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * When parent is given, it supplies the root's layout params. It must be non-null if
	 * attachToParent is true, because addView is then called on it before binding.
	 */
	@NonNull
	public static ArtDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_art_detail, parent, false);
		if (attachToParent) {
			// Attached before bind, so the root stays in the parent even if bind then throws.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ArtDetailBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first missing one leaves the block
		// with its id still set, for the error below.
		int id;
		missingId: {
			id = R.id.btn_art_d_a_download;
			TextView btnArtDADownload = rootView.findViewById(id);
			if (btnArtDADownload == null) {
				break missingId;
			}

			// This id is checked like the others, so a layout lacking it fails here, although no
			// field of this binding holds the view.
			id = R.id.fl_art_d_a_btn_father;
			FrameLayout flArtDABtnFather = rootView.findViewById(id);
			if (flArtDABtnFather == null) {
				break missingId;
			}

			id = R.id.iv_art_d_a;
			ImageView ivArtDA = rootView.findViewById(id);
			if (ivArtDA == null) {
				break missingId;
			}

			id = R.id.iv_art_detail_back;
			ImageView ivArtDetailBack = rootView.findViewById(id);
			if (ivArtDetailBack == null) {
				break missingId;
			}

			id = R.id.ll_art_d_a_download;
			LinearLayout llArtDADownload = rootView.findViewById(id);
			if (llArtDADownload == null) {
				break missingId;
			}

			id = R.id.pb_art_d_a_download;
			ProgressBar pbArtDADownload = rootView.findViewById(id);
			if (pbArtDADownload == null) {
				break missingId;
			}

			id = R.id.tv_progress_info;
			TextView tvProgressInfo = rootView.findViewById(id);
			if (tvProgressInfo == null) {
				break missingId;
			}

			id = R.id.vv_art_d_a;
			PlayerView vvArtDA = rootView.findViewById(id);
			if (vvArtDA == null) {
				break missingId;
			}

			// The root is cast to FrameLayout only after every lookup has passed; a root of
			// another type throws a ClassCastException here.
			return new ArtDetailBinding((FrameLayout) rootView, btnArtDADownload, flArtDABtnFather,
					ivArtDA, ivArtDetailBack, llArtDADownload, pbArtDADownload, tvProgressInfo,
					vvArtDA);
		}
		// Converts the id left by the failed step into its resource name, so the message
		// identifies the layout id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
