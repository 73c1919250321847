package i.toolbox.full.clean.leftover;

import com.jaldatra.base.AppConfig;

/**
 * The asset leftover/filepath.7z is extracted into extractDir; it holds the SQLite file
 * filepath.db, read by LeftoverDbHelper from extractedPath.
 */
public class LeftoverPaths {
    public static String extractDir = AppConfig.getAppContext().getFilesDir().getPath() + "/leftover/";
    public static String extractedPath = extractDir + "filepath.db";
}
