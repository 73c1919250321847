// Stand-in for the root-shell library (not on Maven Central): this machine has no su for the app, so root is never granted.
package rootlib.shell.core.su;

public class RootChecker {
    public static boolean isRootGranted() {
        return false;
    }
}
