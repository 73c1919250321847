/*
 * Builds the chosen activity and advances the paused main looper in 50 ms steps. It then follows
 * each activity that the front one starts, giving each one 1000 ms more. The frontmost decor view
 * is printed as an indented tree and drawn into a bitmap, with the latest showing popup drawn on
 * top. The bitmap is saved as a PNG at app.screenshot or the default path.
 */
package com.rendaro.clean.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (./start.sh): the manifest's launcher activity, or the one named
 * by -Dapp.activity; lets it run -Dapp.millis (default 1500 ms, past the splash), then prints the
 * view tree of the activity in front and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // An empty value, which is the default, means the launcher activity is looked up in the
        // manifest.
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        } else {
            // setClassName below points either intent at the named class.
            intent = new Intent();
        }
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity first = Robolectric.buildActivity(cls, intent).setup().get();
        long millis = Long.parseLong(System.getProperty("app.millis", "1500"));
        // Steps of 50 ms run until at least app.millis has passed: 1500 gives 30 steps, while 1520
        // gives 31 steps and so 1550 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Activity front = first;
        // getNextStartedActivity consumes the recorded intent; the chain stops at the first intent
        // with no component, such as an implicit one.
        Intent next = shadowOf(first).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            front = Robolectric.buildActivity(c, next).setup().get();
            // Twenty steps of 50 ms give 1000 ms to each followed activity.
            for (int t = 0; t < 20; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            next = shadowOf(front).getNextStartedActivity();
        }
        View decor = front.getWindow().getDecorView();
        System.out.println("== " + front.getClass().getName());
        print(decor, "");
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // reports.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        // a popup (the privacy consent) has a window of its own: drawn over the screen
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View content = popup.getContentView();
            System.out.println("== popup");
            print(content, "");
            // A popup content view that was never laid out has no size, so it is measured exactly
            // and laid out at the full bitmap size before drawing.
            if (content.getWidth() == 0) {
                content.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.EXACTLY));
                content.layout(0, 0, bmp.getWidth(), bmp.getHeight());
            }
            content.draw(canvas);
        }
        File out = new File(System.getProperty("app.screenshot", "target/screenshots/launch.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream s = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Dumps the views depth-first, indenting two spaces per level; a view that is not VISIBLE is
     * skipped together with its whole subtree.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that are not in the resources, such as ones made
            // at runtime, and the hex id is printed instead.
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        // Any TextView, buttons and edit fields included, adds its text in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
