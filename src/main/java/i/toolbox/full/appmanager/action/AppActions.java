/*
 * Static helpers that wrap app-list requests in an ActionEvent and post it on the default
 * EventBus. Each helper puts its arguments in a new Bundle under fixed keys (apk_path,
 * item_pkg_name, item_index), and receivers must read them with the same names.
 */
package i.toolbox.full.appmanager.action;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

public class AppActions {

    public static void addApk(String path) {
        Bundle extras = new Bundle();
        extras.putString("apk_path", path);
        ActionEvent event = new ActionEvent(ActionEvent.ActionType.handleAdd, extras);
        EventBus.getDefault().post(event);
    }

    public static void addPackage(String pkgName) {
        Bundle extras = new Bundle();
        extras.putString("item_pkg_name", pkgName);
        ActionEvent event = new ActionEvent(ActionEvent.ActionType.handleAdd, extras);
        EventBus.getDefault().post(event);
    }

    public static void refreshItem(int index) {
        Bundle extras = new Bundle();
        extras.putInt("item_index", index);
        ActionEvent event = new ActionEvent(ActionEvent.ActionType.handleRefresh, extras);
        EventBus.getDefault().post(event);
    }

    public static void updateItem(String uri, int index) {
        Bundle extras = new Bundle();
        // The uri argument goes under item_pkg_name, the same key addPackage uses for a package
        // name.
        extras.putString("item_pkg_name", uri);
        extras.putInt("item_index", index);
        ActionEvent event = new ActionEvent(ActionEvent.ActionType.handleUpdate, extras);
        EventBus.getDefault().post(event);
    }
}
