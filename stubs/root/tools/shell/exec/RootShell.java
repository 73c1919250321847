// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so a command never runs as root.
package root.tools.shell.exec;

public class RootShell {
    /** Runs the command through su; returns false, as there is none. */
    public static boolean run(String command) {
        return false;
    }
}
