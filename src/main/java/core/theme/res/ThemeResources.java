/*
 * Resolves colours, drawables and colour state lists through ContextCompat against a single
 * context. That context is the application context set by init, or the AppConfig context when init
 * has not run yet. The same singleton keeps a list of registered observers with no duplicates, and
 * isDark reads the night bit of the given context's configuration.
 */
package core.theme.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jaldatra.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin singleton: resolves colours and drawables of the current skin (the app's own resources) and keeps the
 * screens that registered for skin changes.
 */
public class ThemeResources {
    private static ThemeResources instance;

    /**
     * This holds the application context, so the singleton does not keep an Activity alive.
     */
    private Context context;
    /**
     * Observers are compared by equals. The list is not synchronized.
     */
    private final List<Object> observers = new ArrayList<>();

    public static synchronized ThemeResources getInstance() {
        if (instance == null) {
            instance = new ThemeResources();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Calls made before init fall back to AppConfig's context.
     */
    private Context context() {
        return context != null ? context : AppConfig.getAppContext();
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context(), id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    public ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(context(), id);
    }

    /** Whether the dark (night) skin is in use. */
    public static boolean isDark(Context context) {
        // Only the night bits of uiMode are compared, so other UI mode flags do not affect the
        // result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Registering the same observer twice keeps only one entry.
     */
    public void register(Object observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(Object observer) {
        observers.remove(observer);
    }
}
