/*
 * Tracks storage access state: a first-run flag, the runtime read permission, and a persisted
 * document-tree grant. requestTreeAccess opens the system folder picker under request code 6666.
 * The host activity must pass its result to onTreeAccessResult, which persists the grant.
 * hasPersistedDataAccess then looks for that grant among the persisted URI permissions.
 */
package i.toolbox.full;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvatra.PermissionsGrantActivity;
import com.velvatra.util.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;

public class StorageAccess {
	public static StorageCallback callback;

	public static String[] STORAGE_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Returns true only on the first call for the install, because every call stores false. A
	 * second check in the same run therefore already sees false.
	 */
	public static boolean isFirstRun(Activity activity) {

		ConfigPreferences preferences = new ConfigPreferences(activity.getApplicationContext());
		boolean firstRun = preferences.getBoolean("first_run", true);

		if (firstRun) {
			preferences.putBoolean("first_run", false);
			return true;
		} else {
			preferences.putBoolean("first_run", false);
			return false;
		}
	}

	public static boolean hasPersistedDataAccess(Context context) {
		// Below API 26 no tree grant is checked, and access is reported as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean access = false;

			for (UriPermission uri : context.getContentResolver().getPersistedUriPermissions()) {
				// An exact string match against one encoded tree URI, so only a grant on that
				// exact folder counts.
				if (uri.getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")) {
					access = true;
					break;
				}
			}

			return access;
		}

		return true;
	}

	public static boolean hasPermission(Activity activity, String storagePessimision) {
		return ContextCompat.checkSelfPermission(activity, storagePessimision) == PackageManager.PERMISSION_GRANTED;
	}

	public static void onTreeAccessResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Acts only on an OK result carrying the same request code used in requestTreeAccess.
		// takePersistableUriPermission keeps read and write access across restarts, and any
		// failure, such as missing data, is swallowed.
		if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
			try {
				Uri uri = data.getData();
				ContentResolver contentResolver = activity.getContentResolver();
				int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
				contentResolver.takePersistableUriPermission(uri, takeFlags);
			} catch (Exception e) {
			}
		}
	}

	// Asks the user for persistent access to the Android/data folder tree
	@TargetApi(Build.VERSION_CODES.O)
	public static void requestTreeAccess(Activity activity) {

		try {
			Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata");

			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			// The initial URI is only where the picker opens. The user can still pick another
			// folder, which hasPersistedDataAccess would not accept.
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
					Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

			// The result reaches the activity's onActivityResult, which must forward it to
			// onTreeAccessResult.
			activity.startActivityForResult(intent, 6666);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null or finishing activity. The grant activity starts, carrying only the
	 * type extra, when at least one of the permissions is denied. If all are already granted,
	 * nothing is launched.
	 */
	public static void launchPermissionGrant(Activity context, String[] permissions, int type) {
		if (context == null || context.isFinishing()) {
			return;
		}
		List<String> neededPermissions = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) ==
					PackageManager.PERMISSION_DENIED) {
				neededPermissions.add(permission);
			}
		}

		if (neededPermissions.size() > 0) {
			Intent intent = new Intent(context, PermissionsGrantActivity.class);
			intent.putExtra("type", type);
			context.startActivity(intent);
		}
	}

	public static boolean shouldShowRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	public interface StorageCallback {
	}
}
