/*
 * Binds activity_wifi_speed_test to typed fields: a ConstraintLayout screen with a router icon, a
 * back icon, a result card with value and unit labels, a title, a toolbar frame, and the custom
 * WifiSpeedBgView and WifiSpeedProgressView. The one-argument inflate inflates detached with no
 * parent, while the three-argument form can attach to one. Both end in bind, which looks up nine
 * children in order and either constructs the binding or throws naming the first missing id.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;
import com.jaldatra.featurewifi.module.speed.view.WifiSpeedBgView;
import com.jaldatra.featurewifi.module.speed.view.WifiSpeedProgressView;

public final class WifiSpeedTestBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView wifiRouterIcon;
    @NonNull
    public final ImageView wifiSpeedBack;
    @NonNull
    public final CardView wifiSpeedResult;
    @NonNull
    public final TextView wifiSpeedResultTv;
    @NonNull
    public final TextView wifiSpeedResultUnitTv;
    @NonNull
    public final TextView wifiSpeedTitle;
    /**
     * bind casts the found view to this custom type, so a layout entry of any other class throws
     * ClassCastException.
     */
    @NonNull
    public final WifiSpeedBgView wifiSpeedTopBgView;
    /**
     * Also reached through a cast in bind, so the layout entry must be a WifiSpeedProgressView.
     */
    @NonNull
    public final WifiSpeedProgressView wifiSpeedTopProgressView;

    /**
     * Ten positional arguments, with two ImageViews and three TextViews sharing types, so the
     * order must match the call in bind or views end up in the wrong fields.
     */
    private WifiSpeedTestBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView,
            @NonNull ImageView imageView2, @NonNull CardView cardView, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull FrameLayout frameLayout,
            @NonNull WifiSpeedBgView wifiSpeedBgView, @NonNull WifiSpeedProgressView wifiSpeedProgressView) {
        this.rootView = constraintLayout;
        this.wifiRouterIcon = imageView;
        this.wifiSpeedBack = imageView2;
        this.wifiSpeedResult = cardView;
        this.wifiSpeedResultTv = textView;
        this.wifiSpeedResultUnitTv = textView2;
        this.wifiSpeedTitle = textView3;
        this.wifiSpeedTopBgView = wifiSpeedBgView;
        this.wifiSpeedTopProgressView = wifiSpeedProgressView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent with attachToRoot false, so addView is never reached and a missing
     * parent is acceptable here.
     */
    @NonNull
    public static WifiSpeedTestBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static WifiSpeedTestBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // The parent, when given, only supplies layout parameters; it is attached below only when
        // z is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_wifi_speed_test, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static WifiSpeedTestBinding bind(@NonNull View view) {
        // i is reassigned before each of the nine lookups, so a null result leaves the failing id
        // in i for the exception below.
        int i = R.id.wifi_router_icon;
        ImageView imageView = (ImageView) view.findViewById(i);
        if (imageView != null) {
            i = R.id.wifi_speed_back;
            ImageView imageView2 = (ImageView) view.findViewById(i);
            if (imageView2 != null) {
                i = R.id.wifi_speed_result;
                CardView cardView = (CardView) view.findViewById(i);
                if (cardView != null) {
                    i = R.id.wifi_speed_result_tv;
                    TextView textView = (TextView) view.findViewById(i);
                    if (textView != null) {
                        i = R.id.wifi_speed_result_unit_tv;
                        TextView textView2 = (TextView) view.findViewById(i);
                        if (textView2 != null) {
                            i = R.id.wifi_speed_title;
                            TextView textView3 = (TextView) view.findViewById(i);
                            if (textView3 != null) {
                                // The toolbar frame is required like every other child; if the
                                // layout lacks wifi_speed_toolbar, bind throws even when the other
                                // views exist.
                                i = R.id.wifi_speed_toolbar;
                                FrameLayout frameLayout = (FrameLayout) view.findViewById(i);
                                if (frameLayout != null) {
                                    i = R.id.wifi_speed_top_bg_view;
                                    WifiSpeedBgView wifiSpeedBgView = (WifiSpeedBgView) view.findViewById(i);
                                    if (wifiSpeedBgView != null) {
                                        i = R.id.wifi_speed_top_progress_view;
                                        WifiSpeedProgressView wifiSpeedProgressView = (WifiSpeedProgressView) view
                                                .findViewById(i);
                                        if (wifiSpeedProgressView != null) {
                                            // The root must be a ConstraintLayout or this cast
                                            // throws ClassCastException.
                                            return new WifiSpeedTestBinding((ConstraintLayout) view, imageView,
                                                    imageView2, cardView, textView, textView2, textView3, frameLayout,
                                                    wifiSpeedBgView, wifiSpeedProgressView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; for a layout missing the progress view, i
        // is wifi_speed_top_progress_view and the message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
