package i.toolbox.full.clean.leftover;

/**
 * Marks a command that reports leftover folders (LeftoverInfo) of uninstalled apps.
 */
public interface LeftoverCallback {
}
