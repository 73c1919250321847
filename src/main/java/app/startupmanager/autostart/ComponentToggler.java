/*
 * Enables or disables a set of app components and reports whether the change took effect. With the
 * component-state permission it calls PackageManager directly and rereads each setting. Otherwise
 * it switches ADB on if it was off, runs pm enable or disable for each component through a root
 * shell, trying several command forms in turn, and switches ADB back off afterwards. setAdbEnabled
 * likewise prefers the secure settings API and falls back to setprop through root.
 */
package app.startupmanager.autostart;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import i.startupmanager.ComponentInfo;
import i.startupmanager.shell.execution.ShellSession;

import java.util.ArrayList;

public class ComponentToggler {
	/**
	 * Returns false when the root command fails or the shell cannot be opened, because the
	 * exception is swallowed.
	 */
	private static boolean setAdbEnabled(Context context, ContentResolver contentResolver, boolean value) {
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
			Log.i("startupmanager", "Using secure settings API to touch ADB setting");
			return Settings.Secure.putInt(contentResolver, Settings.Secure.ADB_ENABLED, value ? 1 : 0);
		}

		Log.i("startupmanager", "Using setprop call to touch ADB setting");
		boolean result = false;
		try {
			result = RootShell.runCommand(String.format("setprop persist.service.adb.enable %s", value ? 1 : 0), null, 0, null);
		}
		catch (RootShell.ShellException ex) {}

		return result;
	}

	public static Boolean setComponentsEnabled(Context context, ArrayList<ComponentInfo> components, boolean enabled) {
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.CHANGE_COMPONENT_ENABLED_STATE) == PackageManager.PERMISSION_GRANTED) {
			for (ComponentInfo component : components) {
				PackageManager pm = context.getPackageManager();
				final ComponentName name = new ComponentName(component.owner.packageName, component.className);
				pm.setComponentEnabledSetting(name, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
				component.enabledSetting = pm.getComponentEnabledSetting(name);
				// Stops at the first component whose reread state differs, so later components in
				// the list are left untouched.
				if (component.isEnabled() != enabled) return false;
			}

			return true;
		}

		// Without the permission, pm is run through a root shell while ADB is switched on
		ContentResolver contentResolver = context.getContentResolver();
		// Stays 0 if the setting is missing, which leads to an attempt to switch ADB on.
		int oldAdbState = 0;
		try {
			oldAdbState = Settings.Secure.getInt(contentResolver, Settings.Secure.ADB_ENABLED) == 1 ? 1 : 0;
		}
		catch (Settings.SettingNotFoundException e1) {}

		boolean restoreAdbStateIfFailed = false;
		// True only if ADB was off and this call managed to switch it on. It decides both the
		// one-second wait below and the switch-off in finally.
		if (oldAdbState == 0) restoreAdbStateIfFailed = setAdbEnabled(context, contentResolver, true);

		if (restoreAdbStateIfFailed) {
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		try {
			boolean result = false;
			// pm command variants, tried in order until one succeeds
			String[][] attempts = new String[][] {
				{"pm %s '%s/%s'", null},
				{"LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib*\" pm %s '%s/%s'", null},
				{"LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib*\" sh /system/bin/pm %s '%s/%s'", null},
				{"LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib*\" app_process /system/bin com.android.commands.pm.Pm %s '%s/%s'", "CLASSPATH=/system/framework/pm.jar"},
				{"LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib*\" /system/bin/app_process /system/bin com.android.commands.pm.Pm %s '%s/%s'", "CLASSPATH=/system/framework/pm.jar"}
			};

			// Each form builds one command per component; for example, disable with package
			// com.example and class .Boot gives pm disable 'com.example/.Boot'. A ShellException
			// means su itself could not be used, so no later form is tried.
			for (String[] attempt : attempts) {
				boolean attempt_succeeded = false;
				try {
					String[] commands = new String[components.size()];
					for (int i = 0; i < components.size(); i++)
						commands[i] = String.format(attempt[0], enabled ? "enable" : "disable", components.get(i).owner.packageName, components.get(i).className);

					// Success means the batch exited with 0. The last two forms also pass a
					// CLASSPATH entry as env.
					attempt_succeeded = RootShell.runCommands(commands, attempt[1] != null ? new String[] { attempt[1] } : null, 25000, ShellSession.PrivilegeLevel.UNTRUSTED_APP);
				} catch (RootShell.ShellException ex) {
					break;
				}

				if (attempt_succeeded) {
					result = true;
					break;
				}
			}
			
			if (result == false) return false;
			
			if (result == true) Log.i("startupmanager", "State successfully changed");
			else Log.i("startupmanager", "State change failed cost");

			return result;
		}
		finally {
			if (restoreAdbStateIfFailed) {
				Log.i("startupmanager", "Switching ADB off again");
				setAdbEnabled(context, contentResolver, false);
				RootShell.sleep(5000);
			}
		}
	}
}
