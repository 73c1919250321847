/*
 * Starts an activity for a class from any Context, adding extras only when given.
 */
package core.util.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen by class, with optional extras.
 */
public class Navigator {
    public static void launch(Context context, Class<?> cls) {
        // Without extras the intent carries only its target class.
        launch(context, cls, null);
    }

    public static void launch(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-activity context such as a service or the application has no task, so the new-task
        // flag is needed there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
