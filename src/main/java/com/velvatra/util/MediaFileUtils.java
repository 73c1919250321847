package com.velvatra.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Media type checks by file name. */
public class MediaFileUtils {

    public static boolean isVideo(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) return false;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime != null && mime.startsWith("video/");
    }
}
