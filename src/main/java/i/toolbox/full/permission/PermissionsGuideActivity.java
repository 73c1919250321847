/*
 * Full-screen guide that tells the user how to grant a permission in system settings and then
 * opens settings. The intent's type extra picks storage (1 or 2), phone-state (4) or
 * draw-over-apps (5) texts and images in initViews. onClick uses the same type to choose between
 * the app-details screen and the overlay-permission screen. The guide closes after the button is
 * tapped or back is pressed.
 */
package i.toolbox.full.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import base.util.ui.track.BaseTrackActivity;

import core.util.PackageUtils;

import core.theme.res.ThemeResources;

public class PermissionsGuideActivity extends BaseTrackActivity {

    // 1/2: storage, 4: phone state, 5: draw over other apps
    private int guideType = 1;

    private void initViews() {
        // A missing extra defaults to 1, the storage guide; codes other than 1, 2, 4 and 5 keep
        // the layout's default texts.
        guideType = this.getIntent().getIntExtra("type", 1);
        TextView tv = findViewById(R.id.guide_tip_tv);
        TextView step2_tv = findViewById(R.id.step2_tv);
        TextView stepTab_tv = findViewById(R.id.guide_step_1_summary);
        ImageView phoneView = findViewById(R.id.guide_tip_phone_iv);
        if (guideType == 1 || guideType == 2) {
            tv.setText(R.string.guide_sdcard_tip);
            step2_tv.setText(R.string.permission_guide_step_2);
            stepTab_tv.setText(R.string.guide_storage);
            phoneView.setImageDrawable(getDrawable(R.drawable.icon_permission_storage_layer_list));
            ImageView guideStep1Two = findViewById(R.id.guide_step_1_iv2);
            guideStep1Two.setImageDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_action_common_on));
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.storage_grant);
        } else if (guideType == 4) {
            tv.setText(R.string.guide_phone_state_tip);
            step2_tv.setText(R.string.guide_phone_state_step);
            stepTab_tv.setText(R.string.guide_phone);
            phoneView.setImageDrawable(getDrawable(R.drawable.icon_permission_phone_layer_list));
            ImageView guideStep1Two = findViewById(R.id.guide_step_1_iv2);
            guideStep1Two.setImageDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_action_common_on));
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.phone_state_grant);
        }else if (guideType == 5) {
            tv.setText(R.string.drawover_summary);
            stepTab_tv.setText(R.string.drawover_summary);
            step2_tv.setText(R.string.permit_drawing_over_other_apps);
            phoneView.setImageDrawable(getDrawable(R.drawable.icon_permission_phone_layer_list));
            ImageView guideStep1Two = findViewById(R.id.guide_step_1_iv2);
            guideStep1Two.setImageDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_action_common_on));
            // Type 5 also reveals the draw-over section and its separator, and hides the step-one
            // text and the step-zero row.
            findViewById(R.id.guide_drawover_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_item_sep_view).setVisibility(View.VISIBLE);
            findViewById(R.id.step1_tv).setVisibility(View.GONE);
            findViewById(R.id.guide_step_0_rl).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.steps_tv)).setText(R.string.grant_access_tips);
            ((TextView) findViewById(R.id.grant_cancel_tip_tv)).setText(R.string.overdraw_grant);
        }
        // The activity itself is the listener, so its onClick handles this button.
        findViewById(R.id.guide_bottom_tv).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the guide without opening settings.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the bottom button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.guide_bottom_tv) {
            try {
                if (guideType == 5) {
                    // HTC devices get the app-details screen; every other brand gets
                    // ACTION_MANAGE_OVERLAY_PERMISSION for this package.
                    if ("htc".equalsIgnoreCase(Build.BRAND)) {
                        PackageUtils.openAppDetails(getHostActivity(), getPackageName());
                    } else {
                        Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(overlayIntent);
                    }
                } else if (guideType == 1 || guideType == 4 || guideType == 2) {
                    // Storage and phone-state guides open the app's details screen.
                    PackageUtils.openAppDetails(getHostActivity(), getPackageName());
                }

            } catch (Exception e) {
            }

            // Any exception while opening settings is swallowed, and the guide closes either way.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission_guide_activity);
        // Runs after setContentView because it looks up the inflated views by id.
        initViews();
    }

    @Override
    public boolean isNoTitle() {
        // Returns true, matching the FEATURE_NO_TITLE request made in onCreate.
        return true;
    }

}
