/*
 * Runs shell commands as root through SuShell and reports success as a zero exit code. runCommand
 * and runCommands open a su session and choose its privilege level from the SELinux enforcing
 * state and the su binary's version. They then poll every 100 ms until the command finishes. The
 * SELinux state and both su version strings are probed once and cached behind synchronized
 * getters.
 */
package app.startupmanager.autostart;

import android.os.Build;

import i.startupmanager.shell.SuShell;
import i.startupmanager.shell.exceptions.ShellOpenException;
import i.startupmanager.shell.execution.ShellCommand;
import i.startupmanager.shell.execution.ShellSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RootShell {
	public static class ShellException extends Exception {
	}

	/**
	 * Index 0 holds the su -V result and index 1 the su -v result. Null means not yet found, so a
	 * failed probe is retried on the next call.
	 */
	private static String[] cachedSuVersions = new String[] { null, null };

	/**
	 * Null until the first check, then cached for every later call.
	 */
	private static Boolean selinuxEnforcing = null;
	public static synchronized boolean isSelinuxEnforcing() {
		if (selinuxEnforcing == null) {
			Boolean enforcing = null;

			// SELinux status is only checked from API 17 on
			if (Build.VERSION.SDK_INT >= 17) {

				// Read the enforce flag from sysfs when the file exists
				if ((new File("/sys/fs/selinux/enforce")).exists()) {
					try {
						InputStream is = new FileInputStream(
								"/sys/fs/selinux/enforce");
						try {
							// Only the first byte is read: '1' means enforcing, anything else
							// permissive.
							enforcing = (is.read() == '1');
						} finally {
							is.close();
						}
					} catch (Exception e) {
					}
				}

				// Without a readable flag, assume enforcing from API 19 on
				if (enforcing == null) {
					enforcing = (Build.VERSION.SDK_INT < 19) ? false : true;
				}
			}
			// Below API 17 enforcing is still null here and becomes false.
			selinuxEnforcing = (enforcing == null) ? Boolean.FALSE : enforcing;
		}
		return selinuxEnforcing.booleanValue();
	}
	public static boolean runCommand(String cmd, String[] env, int timeout, ShellSession.PrivilegeLevel privilegeLevel)
			throws ShellException {
		
		boolean failed = false;

		SuShell.rootRequested = true;

		// The requested context is only used with SuperSU 190+ on an enforcing system
		ShellSession.PrivilegeLevel ctx = ShellSession.defaultPrivilegeLevel;
		// For example, on an enforcing device whose su -v line ends in SUPERSU and whose su -V
		// prints 200, the caller's level is used. A null level, a permissive device or any other
		// su keeps the default. Integer.valueOf cannot fail here, because the internal version was
		// already accepted by parseInt.
		if (privilegeLevel != null && isSelinuxEnforcing()) {
			String binary = getSuVersion(false);
			String codeName = getSuVersion(true);
			if (binary != null && codeName != null) {
				if (binary.endsWith("SUPERSU")) {
					if (Integer.valueOf(codeName).intValue() >= 190) {
						ctx = privilegeLevel;
					}
				}
			}
		}

		ShellSession shell;
		try {
			// Every kind of open failure reaches callers as the single ShellException type.
			shell = SuShell.open(true, timeout, ctx, 0);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			throw new ShellException();
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new ShellException();
		} catch (ShellOpenException e) {
			e.printStackTrace();
			throw new ShellException();
		}

		ShellCommand shellCommand = new ShellCommand(0, cmd);
		try {
			shell.execute(shellCommand);
		} catch (java.io.IOException e) {
			throw new ShellException();
		}

		// The loop has no limit of its own; the wait ends only when the session marks the command
		// finished.
		while (!shellCommand.isFinished()) {
			sleep(100);
		}

		failed = (shellCommand.getExitCode() != 0);

		return !failed;
	}

	/**
	 * Works like runCommand but sends the whole array as one ShellCommand, so a single exit code
	 * stands for the batch.
	 */
	static boolean runCommands(String[] cmds, String[] env, int timeout, ShellSession.PrivilegeLevel privilegeLevel)
			throws ShellException {
		boolean failed = false;

		SuShell.rootRequested = true;

		// The requested context is only used with SuperSU 190+ on an enforcing system
		ShellSession.PrivilegeLevel ctx = ShellSession.defaultPrivilegeLevel;
		if (privilegeLevel != null && isSelinuxEnforcing()) {
			String binary = getSuVersion(false);
			String codeName = getSuVersion(true);
			if (binary != null && codeName != null) {
				if (binary.endsWith("SUPERSU")) {
					if (Integer.valueOf(codeName).intValue() >= 190) {
						ctx = privilegeLevel;
					}
				}
			}
		}

		ShellSession shell;
		try {
			shell = SuShell.open(true, timeout, ctx, 0);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			throw new ShellException();
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new ShellException();
		} catch (ShellOpenException e) {
			e.printStackTrace();
			throw new ShellException();
		}

		ShellCommand shellCommand = new ShellCommand(0, cmds);
		try {
			shell.execute(shellCommand);
		} catch (java.io.IOException e) {
			throw new ShellException();
		}

		while (!shellCommand.isFinished()) {
			sleep(100);
		}

		failed = (shellCommand.getExitCode() != 0);

		return !failed;
	}

	/** Runs "pm uninstall" for the package through su; true when it exits with 0. */
	public static boolean uninstallPackage(String packageName) {
		try {
			return runCommand("pm uninstall " + packageName, null, 25000, null);
		} catch (ShellException e) {
			return false;
		}
	}

	/**
	 * Prints and swallows an interruption, so callers simply resume, possibly before the full
	 * delay has passed.
	 */
	public static void sleep(long timeout) {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static synchronized String getSuVersion(boolean internal) {
		int pos = internal ? 0 : 1;
		if (cachedSuVersions[pos] == null) {
			java.lang.Process proc;
			try {
				// Waits for su to exit before reading its output, reads every stdout line, then
				// destroys the process.
				proc = Runtime.getRuntime().exec(
						internal ? "su -V" : "su -v", null);
				proc.waitFor();
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return null;
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}

			List<String> processStdout = new ArrayList<String>();
			BufferedReader isReader = new BufferedReader(
					new InputStreamReader(proc.getInputStream()));

			String version = null;

			try {
				while (true) {
					String line = isReader.readLine();
					if (line == null)
						break;

					processStdout.add(line);
				}
			} catch (IOException e) {
			}

			try {
				isReader.close();
			} catch (IOException e) {
			}

			proc.destroy();

			// su -v takes the first line containing a dot. su -V takes the first line that parses
			// as a positive integer, so a line of 0 or of letters is skipped.
			for (String line : processStdout) {
				if (!internal) {
					if (line.contains(".")) {
						version = line;
						break;
					}
				} else {
					try {
						if (Integer.parseInt(line) > 0) {
							version = line;
							break;
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			cachedSuVersions[pos] = version;
		}

		return cachedSuVersions[pos];
	}
}
