package feature.startupmanager.install.core;

/**
 * Silent APK install through the root shell ("pm install -r"). Without su (the usual case, and
 * always here) nothing is installed and false comes back.
 */
public class ApkInstaller {

    public static boolean install(String apkPath) {
        try {
            Process p = new ProcessBuilder("su", "-c", "pm install -r \"" + apkPath + "\"").start();
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
