/*
 * Plain public fields holding one list row's views; nothing here assigns them, so the creator must
 * set each before use.
 */
package com.velvatra.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {

    public LinearLayout itemLayout;

    public ImageView icon;

    public TextView primaryInfo;

    public TextView secondaryInfo;

    public TextView tertiaryInfo;

    public CheckBox checkBox;

}
