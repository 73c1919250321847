/*
 * Process-wide map from path strings to Uris, reached through getInstance. Every read and write
 * locks the same private object, so calls from different threads do not interleave.
 */
package com.velvatra;

import android.net.Uri;

import java.util.HashMap;

public class UriCache {
    private HashMap<String, Uri> cache;
    private final Object lock = new Object();


    private static UriCache instance;

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     * The constructor is public, so separate instances can still exist.
     */
    public static synchronized UriCache getInstance() {
        if (instance == null) {
            instance = new UriCache();
        }
        return instance;
    }

    public UriCache() {
        cache = new HashMap<>();
    }

    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

    /**
     * Returns null for an absent path, and also for a path stored with a null Uri.
     */
    public Uri get(String path) {
        synchronized (lock) {
            if (cache.containsKey(path)) {
                return cache.get(path);
            } else {
                return null;
            }
        }
    }

    public void put(String path, Uri uri) {
        synchronized (lock) {
            cache.put(path, uri);
        }
    }
}
