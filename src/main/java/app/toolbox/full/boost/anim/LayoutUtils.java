package app.toolbox.full.boost.anim;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once, after the next layout pass of a view.
 */
public class LayoutUtils {
    public static void runAfterLayout(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }
}
