package i.toolbox.full.module;

import android.content.Context;

import core.registry.ModuleRegistry;

/** The toolbox feature module (junk clean, boost, cooler, app manager): nothing to start early. */
public class ToolboxModule implements ModuleRegistry.Module {
    @Override
    public void onCreate(Context context) {
    }
}
