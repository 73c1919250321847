/*
 * Routes log calls to android.util.Log: debug and info go out only while
 * AppConfig.isDebugEnabled() is true, and errors are always written. The short names d, log, e and
 * logError forward to these methods.
 */
package core.util;

import android.util.Log;

import com.jaldatra.base.AppConfig;

/**
 * Debug logging: debug/info lines are written only when AppConfig's debug flag is on; errors always.
 */
public class LogUtils {
    public static void debug(String tag, Object msg) {
        if (AppConfig.isDebugEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, Object msg) {
        if (AppConfig.isDebugEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    /**
     * A Throwable is logged with its stack trace and an empty message; any other object, null
     * included, is logged through String.valueOf.
     */
    public static void error(String tag, Object error) {
        if (error instanceof Throwable) {
            Log.e(tag, "", (Throwable) error);
        } else {
            Log.e(tag, String.valueOf(error));
        }
    }

    public static void e(String tag, Object error) {
        error(tag, error);
    }

    public static void logError(String tag, Object error) {
        error(tag, error);
    }
}
