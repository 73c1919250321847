/*
 * Explains why a permission is needed and asks for it. The "type" extra picks the content: 4 fills
 * the four rows with phone and device-state texts and icons, 1 or 2 with storage texts, and any
 * other value leaves the layout's own texts. Tapping the bottom button requests the missing
 * permissions for that type and then finishes; back finishes without asking.
 */
package com.velvatra;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import base.util.ui.track.BaseTrackActivity;

import com.velvatra.util.PermissionUtils;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.theme.res.ThemeResources;

import core.util.ViewUtils;

public class PermissionsGrantActivity extends BaseTrackActivity {

    /**
     * Defaults to 1, the storage case, when the intent has no "type" extra.
     */
    private int requestType = 1;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupViews() {
        requestType = getIntent().getIntExtra("type", 1);
        TextView mTipsTv = (TextView) this.findViewById(R.id.grant_tip_tv);
        TextView mTipsCancelTv = (TextView) this.findViewById(R.id.grant_bottom_tv);
        mTipsCancelTv.setText(getString(R.string.grant));
        IconicsTextView name1 = (IconicsTextView) this.findViewById(R.id.grant_item_icon_0);
        TextView desc1 = (TextView) this.findViewById(R.id.grant_item_tv_0);
        IconicsTextView name2 = (IconicsTextView) this.findViewById(R.id.grant_item_icon_1);
        TextView desc2 = (TextView) this.findViewById(R.id.grant_item_tv_1);
        IconicsTextView name3 = (IconicsTextView) this.findViewById(R.id.grant_item_icon_2);
        TextView desc3 = (TextView) this.findViewById(R.id.grant_item_tv_2);
        IconicsTextView name4 = (IconicsTextView) this.findViewById(R.id.grant_item_icon_3);
        TextView desc4 = (TextView) this.findViewById(R.id.grant_item_tv_3);
        // Each branch sets, for four rows, an icon glyph, its round background, a description and
        // a glyph size tuned to that icon.
        if (requestType == 4) {
            mTipsTv.setText(R.string.grant_access_phone_tips);
            TextView mTipsCancelTv2 = (TextView) this.findViewById(R.id.grant_cancel_tip_tv);
            mTipsCancelTv2.setText(R.string.phone_state_grant);
            name1.setText("{AIO_ICON_DEVICE}");
            ViewUtils.setBackground(name1, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_nagiva_violet_round));
            desc1.setText(R.string.grant_access_check_device_state);
            name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            name2.setText("{AIO_ICON_CLEAN_WIFI}");
            ViewUtils.setBackground(name2, ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_bg_violet_round));
            desc2.setText(R.string.grant_access_check_network);
            name2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name3.setText("{AIO_ICON_BATTERY_100}");
            ViewUtils.setBackground(name3, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_nagiva_green_round));
            desc3.setText(R.string.grant_access_check_battery);
            name3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            name4.setText("{AIO_ICON_CPU_COOLER}");
            ViewUtils.setBackground(name4, ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_bg_pink_round));
            desc4.setText(R.string.grant_access_check_cpu);
            name4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        } else if (requestType == 1 || requestType == 2) {
            mTipsTv.setText(R.string.grant_access_sdcard_tips);
            TextView mTipsCancelTv2 = (TextView) this.findViewById(R.id.grant_cancel_tip_tv);
            mTipsCancelTv2.setText(R.string.storage_grant);
            name1.setText("{AIO_ICON_SOLID_BATCH_UNINSTALL}");
            ViewUtils.setBackground(name1, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_nagiva_green_round));
            desc1.setText(R.string.grant_access_check_storage);
            name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            name2.setText("{AIO_ICON_CLEAN_BIG_FILES}");
            ViewUtils.setBackground(name2, ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_bg_pink_round));
            desc2.setText(R.string.grant_access_check_manage_file);
            name2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            name3.setText("{AIO_ICON_CLEAN_THUMB_IMAGES}");
            ViewUtils.setBackground(name3, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_nagiva_violet_round));
            desc3.setText(R.string.grant_access_check_big_file);
            name3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            name4.setText("{AIO_ICON_SYSTEM_APP_UNINSTALL}");
            ViewUtils.setBackground(name4, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_nagiva_green_round));
            desc4.setText(R.string.grant_access_check_category_takes);
            name4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        // Only the bottom button gets this listener; onClick checks its id before acting.
        mTipsCancelTv.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen without requesting anything.
        finish();
        return;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.grant_bottom_tv) {
            if (requestType == 1 || requestType == 2) {
                // A type other than 1, 2 or 4 requests nothing, but the screen still finishes.
                PermissionUtils.requestMissingPermissions(this, PermissionUtils.storagePermissions);
            } else if (requestType == 4) {
                PermissionUtils.requestMissingPermissions(this, PermissionUtils.phonePermissions);
            }
            this.finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_permission_grant_activity);
        // Runs after setContentView, because setupViews looks up views in this layout.
        setupViews();
    }

    public boolean isCustomWindow() {
        return true;
    }
}
