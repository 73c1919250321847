/*
 * Binds the item_home_free_wifi row, a LinearLayout root with description and SSID labels plus
 * Wi-Fi, menu and to-connect icons, to typed fields. inflate creates the row, attaches it if asked
 * and calls bind. bind checks the five children in a fixed order and throws on the first one that
 * is missing.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class ItemHomeFreeWifiBinding implements ViewBinding {
    private final LinearLayout rootView;
    @NonNull
    public final TextView descTv;
    @NonNull
    public final ImageView wifiIcon;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView ssidTv;
    @NonNull
    public final ImageView toConnectIcon;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Three ImageView and two TextView parameters share types, so their order must match the call
     * in bind; a swap compiles but binds the wrong view.
     */
    private ItemHomeFreeWifiBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView,
            @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView2,
            @NonNull ImageView imageView3) {
        this.rootView = linearLayout;
        this.descTv = textView;
        this.wifiIcon = imageView;
        this.menuIcon = imageView2;
        this.ssidTv = textView2;
        this.toConnectIcon = imageView3;
    }

    @NonNull
    public static ItemHomeFreeWifiBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // The parent only supplies layout parameters here; the row is attached below only when z
        // is true, which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_home_free_wifi, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemHomeFreeWifiBinding bind(@NonNull View view) {
        // Checks run in the order description, Wi-Fi icon, menu, SSID, to-connect; i tracks the id
        // being checked so the message names whichever view is missing first.
        int i = R.id.item_home_free_wifi_desc;
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            i = R.id.item_home_free_wifi_icon;
            ImageView imageView = (ImageView) view.findViewById(i);
            if (imageView != null) {
                i = R.id.item_home_free_wifi_menu;
                ImageView imageView2 = (ImageView) view.findViewById(i);
                if (imageView2 != null) {
                    i = R.id.item_home_free_wifi_ssid;
                    TextView textView2 = (TextView) view.findViewById(i);
                    if (textView2 != null) {
                        i = R.id.item_home_free_wifi_to_connect;
                        ImageView imageView3 = (ImageView) view.findViewById(i);
                        if (imageView3 != null) {
                            // Assumes a LinearLayout root; any other root type throws
                            // ClassCastException.
                            return new ItemHomeFreeWifiBinding((LinearLayout) view, textView, imageView, imageView2,
                                    textView2, imageView3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
