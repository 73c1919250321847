/*
 * Holds one shared CleanCooldown with a counter, a cache size and, in static fields, a list of
 * cached result groups plus an index from group key to list position. isCooling combines the
 * counter with two PreferenceHelper time checks made against one stored key. resetTimeUp stamps
 * that key through markNow, and cancelCooling writes -1 to it. pruneCache trims the static cache
 * when files have vanished and keeps the index in step with the list. Other classes in the package
 * can read or replace the list and the index through the protected accessors.
 */
package app.toolbox.full.clean;

import android.content.Context;

import base.util.ui.listview.ExpandableGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import app.toolbox.full.command.ProcessKillCommand;
import core.util.PreferenceHelper;
import core.util.LogUtils;

public class CleanCooldown {
	private static final String TAG = "b";
	/**
	 * Single preference key shared by both time checks, resetTimeUp and cancelCooling, so they all
	 * read or write the same stored time.
	 */
	private static final String cooldownKey = CleanCooldown.class.getSimpleName() + "FCleanUpdateTask";
    private int count = 0;
    private final Context context;
    /**
     * Static, so the cached groups are shared by every caller rather than held per instance;
     * cacheIndex maps each group key to its position in this list.
     */
    private static List<ExpandableGroup> cachedItems = new ArrayList<ExpandableGroup>();
    protected static List<ExpandableGroup> getCachedItems() {
		return cachedItems;
	}

	protected static Hashtable<String, Integer> getCacheIndex() {
		return cacheIndex;
	}

	private static Hashtable<String, Integer> cacheIndex = new Hashtable<String, Integer>();
	private static List<CleanEntry> items = new ArrayList<CleanEntry>();
	private long cacheSize = 0;
	
    public long getCacheSize() {
        return cacheSize;
    } 
    
    private CleanCooldown(Context context) {
        this.context = context;
    }
    private static CleanCooldown instance;

    /**
     * The Context from the first call is kept for the life of the process; a Context passed on any
     * later call is ignored.
     */
    public static CleanCooldown getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CleanCooldown(context);
        }

        return instance;
    }
    
    private boolean isTimeUp5Min() {
    	// The interval here is 600000 ms, which is ten minutes; isCooling consults it only when
    	// the cache is empty.
    	boolean timeUp5Min = PreferenceHelper.isTimeUp(getContext(), cooldownKey, 600000L);
		LogUtils.debug(TAG, "FC::isTimeUp5Min = " + timeUp5Min);
		return timeUp5Min;
    }
	private boolean isTimeUp1Min() {
		// The interval here is 300000 ms, which is five minutes; isCooling consults it only when
		// the cache holds groups.
		boolean timeUp1Min = PreferenceHelper.isTimeUp(getContext(), cooldownKey, 300000L);
		LogUtils.debug(TAG, "FC::isTimeUp1Min = " + timeUp1Min);
        return timeUp1Min;
    }

	public void cancelCooling() {
		LogUtils.debug(TAG, "FC::cancelCooling");
		PreferenceHelper.setTime(getContext(), cooldownKey, -1L);
	}
	
	public int getCount() {
		return count;
	}

	public Context getContext() {
		return context;
	}

	public boolean hasCache() {
        boolean hasCache = (getCachedItems() != null && (getCachedItems().size() > 0)) ? true : false; 
        LogUtils.debug(TAG, "FC::hasCache = " + hasCache);
        return hasCache;
    }
	public void incrementCount() {
		setCount(getCount() + 1);
	}

    /**
     * Returns true when any of three holds: count is exactly 1, or the cache has groups and the
     * 300000 ms check is not up, or the cache is empty and the 600000 ms check is not up. Example:
     * with count 2 and an empty cache, the result is the negation of the 600000 ms check alone.
     */
    public boolean isCooling() {
        int count = getCount();
        boolean result = false;
        boolean countOne = false;
        boolean cacheNotTimeUp1Min = false;
        boolean noCacheNotTimeUp5Min = false;
        
        if (count == 1) {
        	countOne = true;
        }
        if (hasCache() && !isTimeUp1Min()) {
        	cacheNotTimeUp1Min = true;
        }
        if (!hasCache() && !isTimeUp5Min()) {
        	noCacheNotTimeUp5Min = true;
        }
        if (countOne || cacheNotTimeUp1Min || noCacheNotTimeUp5Min) {
            result = true;
        } 
        LogUtils.debug(TAG, "IC:isCooling " + result + " = " + countOne + " || " + cacheNotTimeUp1Min + " || " + noCacheNotTimeUp5Min);
        
        return result;
    }
	// Drops cached entries whose files no longer exist, and groups left empty
	public static void pruneCache() {
		// Groups are walked from the end, so removing group i does not shift any group still to be
		// visited.
		for (int i = cachedItems.size() - 1; i >= 0; i--) {
			ExpandableGroup parent = cachedItems.get(i);
            if (parent.getKey().equals(ProcessKillCommand.TAG)) {
				continue;
			}
            // Children are also walked backwards for the same reason; a child keyed
            // key_system_cache is kept without any file check.
            for (int j = parent.getChildCount() - 1; j >= 0; j--) {
                String key = parent.getChild2(j).getKey();
                if (!key.equals("key_system_cache") && !new File(key).exists()) {
                	parent.removeChild(j);
                }
            }
    
            if (parent.getChildCount() == 0) {
            	cacheIndex.remove(parent.getKey());
                cachedItems.remove(i);
                // Removing group i moves every later group down one place, so each index value
                // above i drops by one. Example: with A, B and C at 0, 1 and 2, removing B leaves
                // C mapped to 1.
                for (Map.Entry<String, Integer> entry : cacheIndex.entrySet()) {
                    if (entry.getValue() > i) {
                        entry.setValue(entry.getValue() - 1);
                    }
                }
            }
		}
	}
	public void resetTimeUp() {
		LogUtils.debug(TAG, "FC::resetTimeUp");
		PreferenceHelper.markNow(getContext(), cooldownKey);
	}
	
    public void setCacheSize(long input) {
        cacheSize = input;
    }

    public void setCount(int count) {
        this.count = count;
    }
	protected static void setCachedItems(List<ExpandableGroup> cachedItems) {
		CleanCooldown.cachedItems = cachedItems;
	}
	protected static void setCacheIndex(Hashtable<String, Integer> cacheIndex) {
		CleanCooldown.cacheIndex = cacheIndex;
	}
}
