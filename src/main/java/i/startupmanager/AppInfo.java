/*
 * Holds one installed app's label, package name, package URI and a selected flag, and moves them
 * across a Parcel so lists of them can travel in Intents and saved state. writeToParcel and
 * CREATOR must handle the fields in the same order: label, packageName, processName, selected
 * byte, packageUri.
 */
package i.startupmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    String label;
    String processName;
    String packageName;
    String packageUri;
    boolean selected;

    /**
     * Rebuilds an AppInfo by reading fields in exactly the order writeToParcel wrote them;
     * changing one side without the other shifts every later field.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            AppInfo app = new AppInfo();
            app.label = parcel.readString();
            app.packageName = parcel.readString();
            app.processName = parcel.readString();
            // Only a byte of 1 counts as selected; any other value reads as false.
            app.selected = parcel.readByte() == 1;
            app.packageUri = parcel.readString();
            return app;
        }

        @Override
        public AppInfo[] newArray(int i) {
            return new AppInfo[i];
        }
    };

    public AppInfo() {
    }

    /**
     * The constructor never sets processName, so it stays null and is written to the Parcel as
     * null.
     */
    public AppInfo(ApplicationInfo appInfo, PackageManager pm, boolean selected) {
        super();
        this.selected = selected;
        label = appInfo.loadLabel(pm).toString();
        packageName = appInfo.packageName;
        packageUri = "package://" + packageName;
        if (label == null) {
            label = "Unkown App";
        }
        if (packageName == null) {
            packageName = "Unkown packageName";
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(packageName);
        parcel.writeString(processName);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        byte b = (byte) (selected ? 1 : 0);
        parcel.writeByte(b);
        parcel.writeString(packageUri);
    }
}
