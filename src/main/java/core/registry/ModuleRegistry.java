package core.registry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the feature modules of the app. init keeps the application context; each module
 * registered after it is started with that context, once.
 */
public class ModuleRegistry {
    /** A feature module, started when it is registered. */
    public interface Module {
        void onCreate(Context context);
    }

    private static Context appContext;
    private static final List<Module> modules = new ArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void register(Module module) {
        for (Module m : modules) {
            if (m.getClass() == module.getClass()) return;
        }
        modules.add(module);
        module.onCreate(appContext);
    }

    public static List<Module> getModules() {
        return modules;
    }
}
