/*
 * Binds the item_check_safe row, a ConstraintLayout root with a name label and a state icon, to
 * typed fields. inflate builds the row and passes it to bind, which needs both children to be
 * present.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class ItemCheckSafeBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView safeNameTv;
    @NonNull
    public final ImageView safeStateIcon;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCheckSafeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // attachToRoot stays false so the row is not attached twice; it is added only when z is
        // true, and then viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_check_safe, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemCheckSafeBinding bind(@NonNull View view) {
        // If the name label is missing, the state icon is never looked up, and the exception names
        // the label's id still held in i.
        int i = R.id.item_check_safe_name_tv;
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            i = R.id.item_check_safe_state_icon;
            ImageView imageView = (ImageView) view.findViewById(i);
            if (imageView != null) {
                // The root must be a ConstraintLayout or this cast throws ClassCastException.
                return new ItemCheckSafeBinding((ConstraintLayout) view, textView, imageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private ItemCheckSafeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView,
            @NonNull ImageView imageView) {
        this.rootView = constraintLayout;
        this.safeNameTv = textView;
        this.safeStateIcon = imageView;
    }
}
