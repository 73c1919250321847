/*
 * Shows a step-by-step guide for granting a permission, choosing texts and views by the int extra
 * "type": 1 or 2 for storage, 4 for phone state, 5 for drawing over other apps. Tapping the bottom
 * text opens the matching system settings screen for this app and then closes the guide. Any other
 * type keeps the layout's default texts, and the tap only closes the guide.
 */
package com.velvatra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import base.util.ui.track.BaseTrackActivity;
import core.util.PackageUtils;

public class PermissionGuideActivity extends BaseTrackActivity {
    private int guideType = 1;

    private void setupGuide() {
        // A missing extra falls back to 1, the storage guide.
        guideType = getIntent().getIntExtra("type", 1);
        TextView guideTipText = (TextView) findViewById(R.id.guide_tip_tv);
        TextView step2Text = (TextView) findViewById(R.id.step2_tv);
        TextView step1Text = (TextView) findViewById(R.id.guide_step_1_summary);
        ImageView guideImage = (ImageView) findViewById(R.id.guide_tip_phone_iv);

        if (guideType == 1 || guideType == 2) {
            guideTipText.setText(R.string.guide_sdcard_tip);
            step2Text.setText(R.string.permission_guide_step_2);
            step1Text.setText(R.string.guide_storage);
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.storage_grant);
        } else if (guideType == 4) {
            guideTipText.setText(R.string.guide_phone_state_tip);
            step2Text.setText(R.string.guide_phone_state_step);
            step1Text.setText(R.string.guide_phone);
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.phone_state_grant);
        } else if (guideType == 5) {
            guideTipText.setText(R.string.drawover_summary);
            step1Text.setText(R.string.drawover_summary);
            step2Text.setText(R.string.permit_drawing_over_other_apps);
            // The overlay guide also swaps the phone image and shows the overlay-only row and
            // separator. It hides the first step's label and the step-zero row.
            guideImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_permission_phone_layer_list));
            findViewById(R.id.guide_drawover_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_item_sep_view).setVisibility(View.VISIBLE);
            findViewById(R.id.step1_tv).setVisibility(View.GONE);
            findViewById(R.id.guide_step_0_rl).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.steps_tv)).setText(R.string.grant_access_tips);
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.overdraw_grant);
        }

        findViewById(R.id.guide_bottom_tv).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.guide_bottom_tv) {
            // Launch failures, such as no activity handling the intent, are swallowed, so the
            // guide still finishes.
            try {
                if (guideType == 5) {
                    // The package: URI points the system overlay settings at this app's own entry.
                    startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
                } else if ((guideType == 1 || guideType == 4) || guideType == 2) {
                    PackageUtils.openAppDetails(getHostActivity(), getPackageName());
                }
            } catch (Exception ignored) {
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission_guide_activity);
        setupGuide();
    }

    public boolean hasNoTitle() {
        return true;
    }
}
