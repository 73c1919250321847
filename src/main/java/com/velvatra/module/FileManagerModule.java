package com.velvatra.module;

import android.content.Context;

import core.registry.ModuleRegistry;

/** The file manager feature module: nothing to start early; its index starts with FileScanner. */
public class FileManagerModule implements ModuleRegistry.Module {
    @Override
    public void onCreate(Context context) {
    }
}
