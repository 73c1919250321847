package com.velvatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Files on Robolectric's external storage and waiting for background work of the file manager. */
public class FmTestSupport {

    /**
     * The external storage root. Also hands the app context to AppConfig as the app's start does,
     * and starts a fresh default EventBus: the old one's main-thread poster may still wait for a
     * message that the previous test's looper dropped.
     */
    public static File storage() {
        com.jaldatra.base.AppConfig.setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    public static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
