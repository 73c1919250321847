/*
 * Builds the lists of apps that receive BOOT_COMPLETED. loadStartupData must run first: it queries
 * the boot receivers twice and reads kill-list and white-list rows from a local SQLite database
 * into a StartupData. getSystemApps and getUserApps split those receivers by whether the app's
 * source path starts with /system. They then mark kill-listed apps disabled, drop white-listed
 * ones, sort by name or by component state, and remove adjacent duplicates. Both prune
 * data.filteredReceivers in place.
 */
package i.startupmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StartupScanner {
    /**
     * Only getSystemApps fills this field, appending on every call without clearing it;
     * getUserApps builds its own list.
     */
    public List<AppItem> items = new ArrayList<>();
    public Intent bootIntent = new Intent("android.intent.action.BOOT_COMPLETED");
    SharedPreferences prefs;

    /**
     * Enabled items sort before disabled ones, and items with the same flag are ordered by label
     * using the default-locale Collator. Example: a disabled "Alarm" against an enabled "Zed"
     * returns 1, so "Zed" comes first.
     */
    Comparator<AppItem> nameComparator = new Comparator<AppItem>() {
        @Override
        public int compare(AppItem info1, AppItem info2) {

            if (!info1.enabled || !info2.enabled) {
                if (info1.enabled) {
                    return -1;
                } else if (info2.enabled) {
                    return 1;
                }
            }
            return Collator.getInstance().compare (info1.label, info2.label);
        }
    };

    /**
     * Sorts ascending by component state, so default (0) and enabled (1) come before disabled (2)
     * and higher values.
     */
    Comparator<AppItem> stateComparator = new Comparator<AppItem>() {
        @Override
        public int compare(AppItem info1, AppItem info2) {
            return (info1.componentState - info2.componentState);
        }
    };


	/**
	 * Both queries use the boot intent, the second with a flags value of 600. The scanners later
	 * prune the second list so it keeps only packages absent from the first.
	 */
	public StartupData loadStartupData(Context context){
		StartupData data = new StartupData();
		data.receivers =  context.getPackageManager().queryBroadcastReceivers(this.bootIntent, 0);
		data.filteredReceivers =  context.getPackageManager().queryBroadcastReceivers(this.bootIntent, 600);

		// killlist
		SQLiteDatabase db=context.openOrCreateDatabase("CUSTOMIZEDATA", 0, null);
		// Creating the table when absent lets a fresh database yield an empty kill list instead of
		// a query error.
		db.execSQL("CREATE TABLE IF NOT EXISTS KILLLIST(packageName TEXT," + "name TEXT)");
		Cursor cursor=db.rawQuery("select * from KILLLIST", null);
		cursor.moveToFirst();
		data.killList=new String[cursor.getCount()][2];
		// On an empty cursor, moveToFirst finds no row, and this count check keeps the do-while
		// from reading row 0.
		if(cursor.getCount()>0){
			int i=0;
			do {
				// Column 0 holds the package name and column 1 the name; the scanners compare only
				// column 0.
				data.killList[i][0]=cursor.getString(0);
				data.killList[i][1]=cursor.getString(1);
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		//whitelist
		db.execSQL("CREATE TABLE IF NOT EXISTS LIST(packageName TEXT,name TEXT)");

		Cursor result = db.rawQuery("SELECT * FROM LIST ", null);
		result.moveToFirst();
		// Only the package column is copied, so whiteList[i][1] stays null.
		data.whiteList=new String[result.getCount()][2];
		if(result.getCount()>0){
			int i=0;
			do{
				data.whiteList[i][0]=result.getString(0);
				i++;
			}while(result.moveToNext());
		}
		result.close();
		db.close();
		return data;
	}

	/**
	 * Results go into the items field. Any exception returns a fresh empty list, while items keeps
	 * whatever was appended before the failure.
	 */
	public List<AppItem> getSystemApps(StartupData data, List<AppItem> list, Context context){
		try{
			prefs = context.getSharedPreferences (
					context.getPackageName (), Context.MODE_PRIVATE);
			// The "isroot" preference, defaulting to false, chooses the sort when "isfirstrun" is
			// false.
			Boolean isUsingRoot= prefs.getBoolean ("isroot", false);
			for(int i = 0; i<data.receivers.size();i++){
				boolean enable=true;
				// A package counts as killed if any kill-list row's column 0 matches it; its item
				// starts disabled, though AppItem may override that from component state.
				for(int j=0;j<data.killList.length;j++)
					if(data.receivers.get( i).activityInfo.packageName.equals( data.killList[j][0]))
						enable=false;

				if(data.receivers.get(i).activityInfo.applicationInfo.sourceDir.startsWith("/system"))
					items.add(new AppItem( data.receivers.get(i).activityInfo.applicationInfo, enable, data.receivers.get(i).activityInfo.name, context));

				// Removes every filteredReceivers entry whose package also appears in receivers,
				// so the second loop adds only packages the first query missed. Walking backwards
				// keeps the remaining indices valid as entries are removed.
				for(int j=data.filteredReceivers.size()-1;j>=0;j--)
					if(data.receivers.get( i).activityInfo.packageName.equals( data.filteredReceivers.get( j).activityInfo.packageName))
						data.filteredReceivers.remove(j);
			}
			for(int i=0;i<data.filteredReceivers.size();i++){
				boolean enable=true;
				for(int j=0;j<data.killList.length;j++)
					if(data.filteredReceivers.get( i).activityInfo.packageName.equals( data.killList[j][0]))
						enable=false;
				if(data.filteredReceivers.get(i).activityInfo.applicationInfo.sourceDir.startsWith("/system"))
					items.add(new AppItem( data.filteredReceivers.get(i).activityInfo.applicationInfo, enable, data.filteredReceivers.get(i).activityInfo.name, context));
			}


			// Iterating from the end means items.remove(i) never shifts an unvisited entry. break
			// stops at the first white-list match because the item is already gone.
			for(int i=items.size()-1;i>=0;i--)
				for(int j=data.whiteList.length-1;j>=0;j--)
					if(items.get(i).applicationInfo.packageName.equals(data.whiteList[j][0])){
						items.remove(i);
						break;
					}

			// With "isfirstrun" true (default false here), both inner arms do the same thing, so
			// isRooted alone picks the state sort over the name sort.
			if(prefs.getBoolean( "isfirstrun", false ))
			{
				if(isUsingRoot)
				{
					if(isRooted())
					{
						System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
						Collections.sort(items, stateComparator);
					}
					else
						Collections.sort(items, nameComparator );
				}
				else
				{
					if(isRooted())
					{
						System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
						Collections.sort(items, stateComparator);
					}
					else
						Collections.sort(items, nameComparator );
				}
			}
			else
			{
				if(isUsingRoot)
				{
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(items, stateComparator);
				}
				else
					Collections.sort(items, nameComparator );
			}



			// Only neighbours after sorting are compared, so duplicates separated by other items
			// stay. i-- rechecks the same slot: for [a, a, b], the first a is removed and index 0
			// then compares a with b.
			for(int i=0;i<items.size()-1;i++)
				if(items.get(i).applicationInfo.packageName.equals(items.get(i+1).applicationInfo.packageName))
					items.remove(i--);
			return items;
		}catch(Exception e){
			return new ArrayList<AppItem>();
		}
	}

	/**
	 * Ignores the incoming items reference and fills a fresh list, which it returns. It has no
	 * exception handling, so a failure propagates to the caller, and it keeps apps whose source
	 * path does not start with /system.
	 */
	public List<AppItem> getUserApps(StartupData data, List<AppItem> items, Context context) {
		prefs = context.getSharedPreferences (
				context.getPackageName (), Context.MODE_PRIVATE);
		Boolean isUsingRoot= prefs.getBoolean ("isroot", false);
		items=new ArrayList<AppItem>();
		items.clear();
		for(int i = 0; i<data.receivers.size();i++){
			boolean enable=true;
			for(int j=0;j<data.killList.length;j++)
				if(data.receivers.get( i).activityInfo.packageName.equals( data.killList[j][0]))
					enable=false;
			if(!data.receivers.get( i).activityInfo.applicationInfo.sourceDir.startsWith("/system"))
				items.add(new AppItem( data.receivers.get(i).activityInfo.applicationInfo, enable, data.receivers.get(i).activityInfo.name, context));

			for(int j=data.filteredReceivers.size()-1;j>=0;j--)
				if(data.receivers.get( i).activityInfo.packageName.equals( data.filteredReceivers.get( j).activityInfo.packageName))
					data.filteredReceivers.remove(j);
		}
		for(int i=0;i<data.filteredReceivers.size();i++){
			boolean enable=true;
			for(int j=0;j<data.killList.length;j++)
				if(data.filteredReceivers.get( i).activityInfo.packageName.equals( data.killList[j][0]))
					enable=false;


			//user app again
			if(!data.filteredReceivers.get( i).activityInfo.applicationInfo.sourceDir.startsWith("/system"))
				items.add(new AppItem( data.filteredReceivers.get(i).activityInfo.applicationInfo, enable, data.filteredReceivers.get(i).activityInfo.name, context));
		}

		for(int i=items.size()-1;i>=0;i--)
			for(int j=data.whiteList.length-1;j>=0;j--)
				if(items.get(i).applicationInfo.packageName.equals(data.whiteList[j][0])){
					items.remove(i);
					break;
				}


		// Here "isfirstrun" defaults to true, the reverse of getSystemApps. With the preference
		// unset, user apps are sorted by isRooted and system apps by "isroot".
		if(prefs.getBoolean("isfirstrun", true))
		{
			if(isUsingRoot)
			{
				if(isRooted())
				{
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(items, stateComparator);
				}
				else
					Collections.sort(items, nameComparator );
			}
			else
			{
				if(isRooted())
				{
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(items, stateComparator);
				}
				else
					Collections.sort(items, nameComparator );
			}
		}
		else
		{
			if(isUsingRoot)
			{
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(items, stateComparator);
			}
			else
				Collections.sort(items, nameComparator );
		}



		for(int i=0;i<items.size()-1;i++)
			if(items.get(i).applicationInfo.packageName.equals(items.get(i+1).applicationInfo.packageName))
				items.remove(i--);
		// Drops three fixed package names from the user list; i-- keeps the index on the slot that
		// now holds the next item.
		for(int i=0;i<items.size();i++){
			if(items.get(i).applicationInfo.packageName.equals("com.android.vending")){
				items.remove( i-- );
			}else if(items.get(i).applicationInfo.packageName.equals("com.google.android.youtube")){
				items.remove( i-- );
			}else if(items.get(i).applicationInfo.packageName.equals("imoblife.toolbox.full.plugin.timer")){
				items.remove( i-- );
			}
		}
		return items;
	}

    /**
     * Returns true if an su file exists at any of three fixed paths; it checks existence only, and
     * any exception during the checks gives false.
     */
    public boolean isRooted() {
        // looks for an su binary in the usual places
        try {
            File file = new File("/data/bin/su");
            if (file.exists()) return true;
            file = new File("/system/bin/su");
            if (file.exists()) return true;
            file = new File("/system/xbin/su");
            if (file.exists()) return true;
        } catch(Exception e) {
            return false;
        }
        return false;
    }
}
