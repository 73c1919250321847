// Part of the root-shell stand-in (see SuShell): thrown when no root shell can be opened.
package i.startupmanager.shell.exceptions;

public class ShellOpenException extends Exception {
    public ShellOpenException(String message) {
        super(message);
    }
}
