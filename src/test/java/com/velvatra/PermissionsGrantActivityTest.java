/*
 * Covers the storage permission path of PermissionsGrantActivity and PermissionUtils. Without the
 * permission the grant screen shows the storage texts and, once its button is pressed, requests
 * read and write storage together and finishes. With the permission already granted,
 * startPermissionGrant starts no grant screen.
 */
package com.velvatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Without storage permission the grant screen explains and asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsGrantActivityTest {

    @Test
    public void explainsThenRequestsStoragePermission() {
        // Sets the app context in AppConfig and resets the default EventBus before the activity is
        // built.
        FmTestSupport.storage();
        // Extra "type" 1 is the value that selects the storage texts checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsGrantActivity.class).putExtra("type", 1);
        PermissionsGrantActivity a = Robolectric.buildActivity(PermissionsGrantActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.grant_access_sdcard_tips), ((TextView) a.findViewById(R.id.grant_tip_tv)).getText().toString());
        assertEquals(a.getString(R.string.grant_access_check_storage), ((TextView) a.findViewById(R.id.grant_item_tv_0)).getText().toString());

        // The button requests read and then write storage, in that order, and finishes the grant
        // screen after asking.
        a.findViewById(R.id.grant_bottom_tv).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedPermissionStartsNoGrantScreen() {
        FmTestSupport.storage();
        // Grants exactly the permissions PermissionUtils asks for, so startPermissionGrant finds
        // nothing missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.velvatra.util.PermissionUtils.storagePermissions);
        // A grant screen built only to serve as the starting activity; the check is that it starts
        // nothing further.
        PermissionsGrantActivity host = Robolectric.buildActivity(PermissionsGrantActivity.class).setup().get();
        com.velvatra.util.PermissionUtils.startPermissionGrant(host, com.velvatra.util.PermissionUtils.storagePermissions, 1);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
