// Part of the root-shell stand-in (see SuShell): an open su session. SuShell never opens one.
package i.startupmanager.shell.execution;

import java.io.IOException;

public abstract class ShellSession {
    public enum PrivilegeLevel { NORMAL, UNTRUSTED_APP }

    public static PrivilegeLevel defaultPrivilegeLevel = PrivilegeLevel.NORMAL;

    public abstract void execute(ShellCommand command) throws IOException;
}
