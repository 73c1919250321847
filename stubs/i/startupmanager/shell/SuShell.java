// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so opening a root shell always fails and the callers take their non-root paths.
package i.startupmanager.shell;

import i.startupmanager.shell.exceptions.ShellOpenException;
import i.startupmanager.shell.execution.ShellSession;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SuShell {
    public static boolean rootRequested;

    public static ShellSession open(boolean root, int timeout, ShellSession.PrivilegeLevel level, int retries)
            throws IOException, TimeoutException, ShellOpenException {
        throw new ShellOpenException("su not found");
    }
}
