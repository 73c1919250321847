// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so no session is ever opened (SuShell.open fails).
package i.startupmanager.shell.execution;

import java.io.IOException;

public class ShellSession {
    public enum PrivilegeLevel { NORMAL, UNTRUSTED_APP }

    public static PrivilegeLevel defaultPrivilegeLevel = PrivilegeLevel.NORMAL;

    public void execute(ShellCommand command) throws IOException {
        throw new IOException("no shell");
    }
}
