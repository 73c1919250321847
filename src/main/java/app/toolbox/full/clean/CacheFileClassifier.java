/*
 * Maps a file or directory to an integer category by testing its absolute path against regular
 * expressions and simple checks in a fixed priority order, with -1 meaning nothing matched.
 */
package app.toolbox.full.clean;

import core.util.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class CacheFileClassifier {
    private static final Pattern JUNK_DIR_PATTERN = Pattern.compile("[^a-zA-Z0-9](cache|caches|tmp|temp[^a-zA-Z0-9])");
    private static final Pattern CACHE_DIR_PATTERN = Pattern.compile("(cache|caches|tmp|temp)[^a-zA-Z0-9]");
    private static final Pattern THUMBNAIL_PATTERN = Pattern.compile("[^a-zA-Z0-9](thumbnails|iconcache|imgcache|imagecache)");
    private static final Pattern LOG_PATTERN = Pattern.compile("[^a-zA-Z0-9](log|logs)[^a-zA-Z0-9]");

    public static int classify(File file) {
        String path = file.getAbsolutePath();
        // Directories get only the empty-directory test, so a non-empty directory falls through to
        // -1 without any path pattern being checked.
        if (file.isDirectory()) {
            if (FileUtils.isEmptyDir(file)) {
                return 4;
            }
        } else {
            // Order decides overlaps: the first matching test wins, so a path under a cache folder
            // that also ends in .apk returns 0. find() searches anywhere in the absolute path, so
            // directory names above the file count too.
            if (JUNK_DIR_PATTERN.matcher(path).find() || CACHE_DIR_PATTERN.matcher(path).find()) {
                return 0;
            }
            if (THUMBNAIL_PATTERN.matcher(path).find()) {
                return 1;
            }
            if (LOG_PATTERN.matcher(path).find()) {
                return 3;
            }
            // Devices name the lost-files folder "LOST.DIR", so this check ignores case.
            if (path.toLowerCase(Locale.ROOT).contains("lost.dir")) {
                return 2;
            }
            if (path.endsWith(".apk")) {
                return 5;
            }
            // 10485760 bytes is 10 × 1024 × 1024, so a file above 10 MiB that matched no earlier
            // test returns 6.
            if (file.length() > 10485760) {
                return 6;
            }
        }
        return -1;
    }
}
