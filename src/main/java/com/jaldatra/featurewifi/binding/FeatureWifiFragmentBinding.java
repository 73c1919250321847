/*
 * Binds the feature_wifi_fragment layout, whose root is a SmartRefreshLayout, to typed fields for
 * its Wi-Fi list screen. These cover the free and password-protected lists with their titles, the
 * empty-state layouts for no free Wi-Fi, no location and Wi-Fi disabled, their two action labels,
 * three layouts named for optimization, speed test and test, a scan animation and the scrolling
 * list container. inflate builds the tree and delegates to bind. bind resolves fourteen children
 * by id in a fixed order, then either calls the private constructor or throws on the first missing
 * id. The root is exposed both through getRoot and through the refreshLayout field.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaldatra.featurewifi.R;

public final class FeatureWifiFragmentBinding implements ViewBinding {
    /**
     * Holds the same object as refreshLayout, because bind passes the cast root for both
     * constructor arguments.
     */
    private final SmartRefreshLayout rootView;
    @NonNull
    public final LinearLayout optimizationLayout;
    @NonNull
    public final LinearLayout speedTestLayout;
    @NonNull
    public final LinearLayout testLayout;
    @NonNull
    public final TextView freeWifiListTitle;
    @NonNull
    public final RecyclerView freeWifiRecycler;
    @NonNull
    public final LinearLayout noFreeWifiLayout;
    @NonNull
    public final LinearLayout noLocationLayout;
    @NonNull
    public final LinearLayout wifiDisableLayout;
    @NonNull
    public final TextView openLocationTv;
    @NonNull
    public final TextView openWifiTv;
    @NonNull
    public final TextView passwordWifiListTitle;
    @NonNull
    public final RecyclerView passwordWifiRecycler;
    @NonNull
    public final LottieAnimationView scanAnimationView;
    @NonNull
    public final NestedScrollView wifiListScroll;

    /**
     * Lookups run in the order the fields are declared, each nested inside the previous null
     * check, so if several views are absent only the first one is reported.
     */
    public static FeatureWifiFragmentBinding bind(@NonNull View view) {
        // i always holds the id of the most recent lookup; the throw at the end depends on this to
        // name the view that was not found.
        int i = R.id.feature_wifi_f_wifi_optimization;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
        if (linearLayout != null) {
            i = R.id.feature_wifi_f_wifi_speed_test;
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
            if (linearLayout2 != null) {
                i = R.id.feature_wifi_f_wifi_test;
                LinearLayout linearLayout3 = (LinearLayout) view.findViewById(i);
                if (linearLayout3 != null) {
                    i = R.id.wifi_home_free_wifi_list_title;
                    TextView textView = (TextView) view.findViewById(i);
                    if (textView != null) {
                        i = R.id.wifi_home_free_wifi_rv;
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
                        if (recyclerView != null) {
                            i = R.id.wifi_home_layout_no_free_wifi;
                            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(i);
                            if (linearLayout4 != null) {
                                i = R.id.wifi_home_layout_no_location;
                                LinearLayout linearLayout5 = (LinearLayout) view.findViewById(i);
                                if (linearLayout5 != null) {
                                    i = R.id.wifi_home_layout_wifi_disable;
                                    LinearLayout linearLayout6 = (LinearLayout) view.findViewById(i);
                                    if (linearLayout6 != null) {
                                        i = R.id.wifi_home_open_location_tv;
                                        TextView textView2 = (TextView) view.findViewById(i);
                                        if (textView2 != null) {
                                            i = R.id.wifi_home_open_wifi_tv;
                                            TextView textView3 = (TextView) view.findViewById(i);
                                            if (textView3 != null) {
                                                i = R.id.wifi_home_password_wifi_list_title;
                                                TextView textView4 = (TextView) view.findViewById(i);
                                                if (textView4 != null) {
                                                    i = R.id.wifi_home_password_wifi_rv;
                                                    RecyclerView recyclerView2 = (RecyclerView) view.findViewById(i);
                                                    if (recyclerView2 != null) {
                                                        i = R.id.wifi_home_scan_animation_view;
                                                        LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(i);
                                                        if (lottieAnimationView != null) {
                                                            i = R.id.wifi_home_wifi_list;
                                                            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(i);
                                                            if (nestedScrollView != null) {
                                                                // The root must be a SmartRefreshLayout or this cast
                                                                // throws ClassCastException; the one reference is
                                                                // then passed as both the first and the last
                                                                // constructor argument.
                                                                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view;
                                                                return new FeatureWifiFragmentBinding(smartRefreshLayout,
                                                                        linearLayout, linearLayout2, linearLayout3, textView,
                                                                        recyclerView, linearLayout4, linearLayout5,
                                                                        linearLayout6, textView2, textView3, textView4,
                                                                        recyclerView2, lottieAnimationView, nestedScrollView,
                                                                        smartRefreshLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns i into its full
        // resource name for the message; a layout without the scan animation gives a name ending
        // in wifi_home_scan_animation_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Private, so instances come only from bind. Arguments are matched by position, and six
     * LinearLayouts, four TextViews, two RecyclerViews and two SmartRefreshLayouts share types, so
     * a swapped argument would still compile but bind the wrong view.
     */
    private FeatureWifiFragmentBinding(@NonNull SmartRefreshLayout smartRefreshLayout, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
            @NonNull LinearLayout linearLayout6, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull RecyclerView recyclerView2, @NonNull LottieAnimationView lottieAnimationView,
            @NonNull NestedScrollView nestedScrollView, @NonNull SmartRefreshLayout smartRefreshLayout2) {
        this.rootView = smartRefreshLayout;
        this.optimizationLayout = linearLayout;
        this.speedTestLayout = linearLayout2;
        this.testLayout = linearLayout3;
        this.freeWifiListTitle = textView;
        this.freeWifiRecycler = recyclerView;
        this.noFreeWifiLayout = linearLayout4;
        this.noLocationLayout = linearLayout5;
        this.wifiDisableLayout = linearLayout6;
        this.openLocationTv = textView2;
        this.openWifiTv = textView3;
        this.passwordWifiListTitle = textView4;
        this.passwordWifiRecycler = recyclerView2;
        this.scanAnimationView = lottieAnimationView;
        this.wifiListScroll = nestedScrollView;
        // Assigned the same root view as rootView, giving callers a SmartRefreshLayout-typed
        // handle without calling getRoot.
        this.refreshLayout = smartRefreshLayout2;
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return this.rootView;
    }

    public static FeatureWifiFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // Inflates without attaching so the parent only supplies layout parameters; when z is true
        // the view is added by hand, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.feature_wifi_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Declared after the methods, but it is final and set in the constructor, so it is never null
     * once bind returns.
     */
    public final SmartRefreshLayout refreshLayout;
}
