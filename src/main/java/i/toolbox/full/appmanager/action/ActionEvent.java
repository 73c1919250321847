/*
 * Event object that pairs an ActionType with a Bundle of extras. AppActions builds these events
 * and posts them on the default EventBus for subscribers.
 */
package i.toolbox.full.appmanager.action;

import android.os.Bundle;

public class ActionEvent {

    public enum ActionType {
        handleSort, handleRemove, handleRefresh, handleAdd, handleUpdate;
    }

    private ActionType action;
    private Bundle extras;

    public ActionEvent(ActionType action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public ActionType getAction() {
        return action;
    }
}
