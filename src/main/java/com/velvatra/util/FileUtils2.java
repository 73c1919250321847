/*
 * File helpers for the file manager: closing streams, naming copies without clobbering existing
 * files, splitting extensions, hashing file contents, guessing MIME types, and opening files or
 * folders in other apps or in FileManagerActivity. Opening a file goes through openApkFile first
 * for installers, then through the provider URI and a check that some app besides this one can
 * handle the view intent.
 */
package com.velvatra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velvatra.FileManagerActivity;
import com.velvatra.FileManagerProvider;
import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;
import core.util.AdSwitch;
import core.util.FileUtils;
import core.util.PackageUtils;
import feature.startupmanager.install.core.ApkInstaller;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class FileUtils2 {

    /**
     * Tries every closeable even when an earlier close fails; a null array or null entries are
     * skipped, and IOExceptions are printed rather than thrown.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String addTrailingSeparator(String str) {
        // str must be non-empty, since substring(-1) throws on an empty string. Example: "/sdcard"
        // becomes "/sdcard/", while "/sdcard/" is returned as is.
        if (!str.substring(str.length() - 1).equals(File.separator)) {
            return str + File.separator;
        }
        return str;
    }

    /**
     * Returns a file in dir whose name is not yet taken: first the plain name, then the name
     * formatted by copied_file_name, then copied_file_name_2 with counters 2 through 499. Gives
     * null when all these names exist.
     */
    public static File getUniqueCopyFile(Context context, File dir, String file_name) {
        File new_file = FileUtils.newFile(dir, file_name);
        if (!new_file.exists()) {
            return new_file;
        }
        String extension;
        int fileExtensionIndex = file_name.lastIndexOf('.');
        // The dot must sit after the first character, so ".nomedia" keeps its whole name as the
        // base with no extension, while "a.txt" splits into "a" and ".txt".
        if (fileExtensionIndex > 0) {
            extension = file_name.substring(fileExtensionIndex);
            file_name = file_name.substring(0, fileExtensionIndex);
        } else {
            extension = "";
        }
        // The resource string formats only the base name; the extension is appended after it so
        // the copy keeps its type.
        new_file = FileUtils.newFile(dir, context.getString(R.string.copied_file_name, file_name) + extension);
        if (!new_file.exists()) {
            return new_file;
        }
        int i = 2;
        while (i < 500) {
            new_file = FileUtils.newFile(dir, context.getString(R.string.copied_file_name_2, Integer.valueOf(i), file_name) + extension);
            if (!new_file.exists()) {
                return new_file;
            }
            i++;
        }
        return null;
    }

    public static String getFileExtension(final String fileName) {
        final String ext;
        // Only the part after the last dot counts: "archive.tar.gz" gives "gz", "name." gives "",
        // and ".bashrc" and "name" give "" because the dot must be past index 0.
        if (fileName.lastIndexOf(".") > 0) {
            final int pos = 1 + fileName.lastIndexOf('.');
            ext = fileName.substring(pos, fileName.length());
        } else {
            ext = "";
        }
        return ext;
    }

    public static String getMd5(File file) {
        return computeDigest(file, "MD5");
    }

    public static String getSha1(File file) {
        return computeDigest(file, "SHA-1");
    }

    private static String computeDigest(File file, String digestType) {
        // Directories and missing paths get null, as do read failures and OutOfMemoryError below.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        // The file is streamed through the digest in 8 KiB chunks, so memory use does not grow
        // with file size.
        byte[] buffer = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance(digestType);
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);

            }
            // Signum 1 keeps the value positive; toString(16) drops leading zero digits, so the
            // hex string can be shorter than 32 characters for MD5 or 40 for SHA-1.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            return null;
        } finally {
            // Runs on success and on every caught failure; closeQuietly accepts the null stream
            // left when the open itself failed.
            closeQuietly(fis);
        }
    }

    /**
     * With no dot, lastIndexOf gives -1 and the whole name is treated as the extension. The
     * platform map and the switch below both use the extension in lower case. The result is
     * never null.
     */
    public static String getMimeType(final String fileName) {
        String type;
        int dotIndex = fileName.lastIndexOf(".");
        final String extension = fileName.substring(dotIndex + 1);
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension.toLowerCase());

        // Extensions the platform map does not know fall back to this table, and anything not
        // listed becomes application/octet-stream; "backup.7Z" is matched here as "7z" only when
        // the platform returns null.
        if (type == null) {
            switch (extension.toLowerCase()) {
                case "wav":
                    type = "audio/x-wav";
                    break;
                case "sh":
                case "log":
                case "ini":
                case "config":
                case "conf":
                case "inf":
                    type = "text/plain";
                    break;
                case "db":
                    type = "db";
                    break;
                case "sqlite":
                    type = "sqlite";
                    break;
                case "mp3":
                    type = "audio/mpeg";
                    break;
                case "ra":
                case "ram":
                    type = "audio/x-pn-realaudio";
                    break;
                case "mid":
                case "rmi":
                    type = "audio/mid";
                    break;
                case "aiff":
                case "aif":
                case "aifc":
                    type = "audio/x-aiff";
                    break;
                case "au":
                case "snd":
                    type = "audio/basic";
                    break;
                case "jar":
                    type = "application/java-archive";
                    break;
                case "m3u":
                    type = "audio/x-mpegurl";
                    break;
                case "chm":
                    type = "application/chm";
                    break;
                case "umd":
                    type = "application/umd";
                    break;
                case "xps":
                    type = "application/xps";
                    break;
                case "help":
                    type = "application/help";
                    break;
                case "epub":
                    type = "application/epub";
                    break;
                case "mkv":
                    type = "video/x-matroska";
                    break;
                case "7z":
                    type = "application/x-7z-compressed";
                    break;
                default:
                    type = "application/octet-stream";
                    break;
            }
        }
        return type;
    }

    public static String getBaseName(File file) {
        int extensionLength;
        // The extension is measured on the string of the file's URI, and that many characters are
        // then cut from the end of the plain name.
        extensionLength = file.getName().length() - FileUtils.getExtension(FileUtils.getUri(file).toString()).length();
        return file.getName().substring(0, extensionLength);
    }

    private static boolean openApkFile(File file, Context context) {
        // Only an existing file whose name ends in ".apk" counts; the method returns true for such
        // a file even when context is not an Activity and neither installer is called.
        if ((file != null) && file.exists() && file.getName().endsWith(".apk")) {
            if (AdSwitch.isEnabled(context)) {
                // AdSwitch chooses between two installers: ApkInstaller takes only the path, while
                // PackageUtils needs an Activity and gets request code 1.
                ApkInstaller.install(file.getAbsolutePath());
            } else {
                if (context instanceof Activity) {
                    PackageUtils.installApk(((Activity) context), file.getAbsolutePath(), 1);
                }
            }
            return true;
        }
        return false;
    }

    public static void openFolder(Context context, File file, String title) {
        startFileManager(context, file, title);
    }

    public static void openFolderByPath(Context context, String path, String title) {
        startFileManager(context, new File(path), title);
    }

    public static void startFileManager(Context context, File file, String title) {
        try {
            Bundle bundle = new Bundle();
            // The path is URI-encoded under "fileUri"; a non-null title fills both "changeTitle"
            // and "locateKeyword", and the path bar is made unclickable.
            bundle.putString("fileUri", Uri.encode(file.getAbsolutePath()));
            if (title != null) {
                bundle.putString("changeTitle", title);
                bundle.putString("locateKeyword", title);
            }
            bundle.putBoolean("pathBarClickable", false);
            final Intent intent = new Intent(context, FileManagerActivity.class);
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openHolderWithApp(FileHolder holder, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Android 7 and later refuse a file address in an intent: the viewer reads through the file provider.
        Uri u = FileManagerProvider.getUri(holder.getFile());

        String mime = holder.getMimeType();
        // Both branches set the same data and type; the wildcard case only adds the extra flag.
        if ("*/*".equals(mime)) {
            i.setDataAndType(u, mime);
            i.putExtra("com.extra.FROM_OI_FILEMANAGER", true);
        } else {
            i.setDataAndType(u, mime);
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(i, PackageManager.GET_ACTIVITIES);
            // Treats the intent as unhandled when nothing resolves it or when the sole match is
            // this app's own package, so the user gets a toast instead of being sent back here.
            if (resolveInfos.size() == 0
                    || (resolveInfos.size() == 1 && context.getApplicationInfo().packageName.equals(resolveInfos.get(0).activityInfo.packageName))) {
                Toast.makeText(context, R.string.application_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // The three catch blocks show the same toast; only unexpected exceptions are also
            // printed.
            Toast.makeText(context.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * APKs go to openApkFile first. Anything ending in ".apk" that reaches the check below
     * refers to a missing file; names that merely contain ".apk", such as "a.apk.bak", are viewed.
     */
    public static void openFileWithApp(File file, Activity activity) {
        if (openApkFile(file, activity)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android 8 and later, without install permission, the user is sent to this app's
        // unknown-sources settings page and nothing is viewed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && file != null && file.getName().endsWith(".apk") && !activity.getPackageManager().canRequestPackageInstalls()) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setPackage(activity.getPackageName()));
            return;
        }

        // As in openHolderWithApp, the viewer reads the file through the file provider.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri u = FileManagerProvider.getUri(file);
        MimeTypeRegistry mimeRegistry = MimeTypeRegistry.getInstance(activity);
        String mimeType = mimeRegistry.getMimeType(file.getName());
        if ("*/*".equals(mimeType)) {
            i.setDataAndType(u, mimeType);
            i.putExtra("com.extra.FROM_OI_FILEMANAGER", true);
        } else {
            i.setDataAndType(u, mimeType);
        }

        try {
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(i, PackageManager.GET_ACTIVITIES);
            // Same no-handler test as in openHolderWithApp.
            if (resolveInfos.size() == 0
                    || (resolveInfos.size() == 1 && activity.getApplicationInfo().packageName.equals(resolveInfos.get(0).activityInfo.packageName))) {
                Toast.makeText(activity, R.string.application_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), R.string.application_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    public static String getFileHash(File file) {
        // Files of 1048576 bytes (1 MiB) or more are hashed with MD5, smaller ones with SHA-1; a
        // 2,000,000-byte file gives MD5. Identical files always have equal sizes, so they get the
        // same kind of hash and still compare equal.
        if (file.length() >= 1048576) {
            return FileUtils2.getMd5(file);
        } else {
            return FileUtils2.getSha1(file);
        }
    }
}
