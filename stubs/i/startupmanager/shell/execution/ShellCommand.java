// Part of the root-shell stand-in (see SuShell): commands run as one batch in a shell session,
// finished with an exit code once the session has run them.
package i.startupmanager.shell.execution;

public class ShellCommand {
    final String[] commands;
    volatile boolean finished;
    volatile int exitCode = -1;

    public ShellCommand(int id, String... commands) {
        this.commands = commands;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getExitCode() {
        return exitCode;
    }
}
