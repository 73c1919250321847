/*
 * Shared cooldown state for boosting. It holds the boosted process list and a counter, and stores
 * the time of the last run through PreferenceHelper. canCool is false during a cooldown, whose
 * window is one minute when the list has entries and five minutes when it is empty.
 */
package app.toolbox.full.boost;

import android.content.Context;
import android.util.Log;

import core.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the cooldown through a PreferenceHelper entry named "CoolingStateUpdateTask".
 */
public class CoolingState {

    private static final String TAG = "b";
    private static final String TASK_NAME = CoolingState.class.getSimpleName() + "UpdateTask";

    private static CoolingState instance;
    private List<BoostTarget> processes;
    private int count;
    private final Context context;

    private CoolingState(Context context) {
        processes = new ArrayList<BoostTarget>();
        count = 0;
        this.context = context;
    }

    /**
     * Keeps the Context from the first call. Later calls return the same instance and ignore their
     * argument.
     */
    public static CoolingState getInstance(Context context) {
        if (null == instance) {
            instance = new CoolingState(context);
        }
        return instance;
    }

    public void cancelCooling() {
        Log.i(TAG, "FC::cancelCooling");
        // Stores -1, while resetCooldown stores 0. Both differ from clearCooldown, which records
        // the current time.
        PreferenceHelper.setTime(getContext(), TASK_NAME, -1);
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live list, so changes callers make affect which cooldown window applies.
     */
    public List<BoostTarget> getProcesses() {
        return processes;
    }

    public Context getContext() {
        return context;
    }

    public void incrementCount() {
        setCount(getCount() + 1);
    }

    public boolean canCool() {
        boolean cool = !isCoolingDown();
        return cool;
    }

    public boolean isCoolingDown() {
        return isRecentlyCooled() || isIdleCooled();
    }

    public boolean isRecentlyCooled() {
        boolean cooled = false;
        // This check applies only when processes exist, and isIdleCooled covers the empty list.
        // Because the list is never null, exactly one window is checked.
        if (getProcesses() != null && getProcesses().size() > 0) {
            cooled = PreferenceHelper.isWithin(getContext(), TASK_NAME, 60 * 1000);
        }
        return cooled;
    }

    public boolean isIdleCooled() {
        boolean noProcess = getProcesses() != null
                && getProcesses().size() == 0;
        if (noProcess) {
            return PreferenceHelper.isWithin(getContext(), TASK_NAME, 5 * 60 * 1000);
        }
        return false;
    }

    public void resetCooldown() {
        PreferenceHelper.setTime(getContext(), TASK_NAME, 0);
    }

    public void clearCooldown(){
        PreferenceHelper.markNow(getContext(), TASK_NAME);
    }

    public void setCount(int count) {
        this.count = count;
    }
}
