package com.velvatra.util;

import java.util.Locale;

/** Media type checks by file name. */
public class MediaFileUtils {

    public static boolean isVideo(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 && FileUtils.is(FileUtils.VIDEO, path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
