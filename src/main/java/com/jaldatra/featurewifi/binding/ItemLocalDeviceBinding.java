/*
 * Binds item_local_device, a ConstraintLayout row with IP, MAC and name labels, to typed fields.
 * inflate creates the row and bind either resolves all three labels or throws with the id of the
 * missing one.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class ItemLocalDeviceBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView ipTv;
    @NonNull
    public final TextView macTv;
    @NonNull
    public final TextView nameTv;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLocalDeviceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // Not attached during inflation; when z is true it is added to viewGroup afterwards, so
        // viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_local_device, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemLocalDeviceBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so a missing MAC label, for example, leaves
        // item_local_device_mac_tv in i for the message.
        int i = R.id.item_local_device_ip_tv;
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            i = R.id.item_local_device_mac_tv;
            TextView textView2 = (TextView) view.findViewById(i);
            if (textView2 != null) {
                i = R.id.item_local_device_name_tv;
                TextView textView3 = (TextView) view.findViewById(i);
                if (textView3 != null) {
                    // The root must be a ConstraintLayout or the cast throws ClassCastException.
                    return new ItemLocalDeviceBinding((ConstraintLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Every parameter after the root is a TextView, so the positional order IP, MAC, name must
     * match bind's call; a swap compiles but shows values in the wrong label.
     */
    private ItemLocalDeviceBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.ipTv = textView;
        this.macTv = textView2;
        this.nameTv = textView3;
    }
}
