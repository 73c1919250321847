// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so a command never runs, so it reports finished with a failing exit code.
package i.startupmanager.shell.execution;

public class ShellCommand {
    public final int id;
    public final String[] commands;

    public ShellCommand(int id, String... commands) {
        this.id = id;
        this.commands = commands;
    }

    public boolean isFinished() {
        return true;
    }

    public int getExitCode() {
        return -1;
    }
}
