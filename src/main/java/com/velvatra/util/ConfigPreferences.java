/*
 * Wraps one private SharedPreferences file named "file_manager_config" and reads or writes single
 * boolean and int values in it, returning the caller's default when a key is absent.
 */
package com.velvatra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    private SharedPreferences prefs;

    public ConfigPreferences(Context context) {
        int type = Context.MODE_PRIVATE;
        prefs = context.getSharedPreferences("file_manager_config", type);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        // commit writes to disk before returning, on the calling thread; its success flag is
        // dropped.
        edit.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

}
