/*
 * Binds the dialog_connect_wifi layout to typed fields: a FrameLayout root holding an SSID label,
 * a password field, a show-password icon and a connect label. inflate builds the view tree,
 * attaches it to a parent if asked, and hands it to bind. bind looks up each child by id and
 * either builds the binding or throws, naming the first id it could not find.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class DialogConnectWifiBinding implements ViewBinding {
    /**
     * The exact view passed to bind, returned unchanged by getRoot.
     */
    private final FrameLayout rootView;
    @NonNull
    public final TextView connectTv;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final ImageView showPasswordIcon;
    @NonNull
    public final TextView ssidTv;

    private DialogConnectWifiBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView,
            @NonNull EditText editText, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.connectTv = textView;
        this.passwordInput = editText;
        this.showPasswordIcon = imageView;
        this.ssidTv = textView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogConnectWifiBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the parent only supplies layout parameters and attaching
        // happens below; when z is true, viewGroup must be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.dialog_connect_wifi, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogConnectWifiBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so a null result leaves that id in i for the
        // exception at the end; a layout without the password field fails with that field's
        // resource name.
        int i = R.id.dialog_connect_wifi_connect_tv;
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            i = R.id.dialog_connect_wifi_password;
            EditText editText = (EditText) view.findViewById(i);
            if (editText != null) {
                i = R.id.dialog_connect_wifi_show_password;
                ImageView imageView = (ImageView) view.findViewById(i);
                if (imageView != null) {
                    i = R.id.dialog_connect_wifi_ssid;
                    TextView textView2 = (TextView) view.findViewById(i);
                    if (textView2 != null) {
                        // Assumes the layout root is a FrameLayout; any other root type throws
                        // ClassCastException here.
                        return new DialogConnectWifiBinding((FrameLayout) view, textView, editText, imageView,
                                textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
