/*
 * Handles the result of a request with code 21: on RESULT_OK it saves the returned URI string
 * through PreferenceHelper and takes a persistable permission on that URI. Subclasses get this
 * through onActivityResult, which grants before calling super.
 */
package com.velvatra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import base.util.ui.fragment.BaseFragment;

import core.util.PreferenceHelper;

public class UriPermissionFragment extends BaseFragment {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        grantPersistedUri(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void grantPersistedUri(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21: {
                    Uri treeUri = data.getData();
                    PreferenceHelper.saveGrantedUri(getContext(), treeUri.toString());
                    // Only the read and write grant bits from the result intent are kept, as
                    // takePersistableUriPermission accepts just those.
                    int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    break;
                }
            }
        }
    }
}
