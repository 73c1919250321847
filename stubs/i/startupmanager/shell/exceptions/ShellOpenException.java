// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so su cannot be opened.
package i.startupmanager.shell.exceptions;

public class ShellOpenException extends Exception {
    public ShellOpenException(String message) {
        super(message);
    }
}
