/*
 * Holds boot receiver query results and kill-list and white-list rows read by StartupScanner.
 */
package i.startupmanager;

import android.content.pm.ResolveInfo;

import java.util.List;

class StartupData {
    public List<ResolveInfo> receivers;
    public List<ResolveInfo> filteredReceivers = null;
    public String[][] killList;
    public String[][] whiteList;

}
