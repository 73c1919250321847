/*
 * Carries a package name, a label and an enabled flag through a Parcel. Building from a
 * PackageInfo sets only the name, leaving label null and enabled false.
 */
package i.startupmanager;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class PackageParcel implements Parcelable {
    public String packageName;

    public String label;
    public boolean enabled;

    public static final Creator<PackageParcel> CREATOR = new Creator<PackageParcel>() {
        @Override
        public PackageParcel createFromParcel(Parcel parcel) {
            return new PackageParcel(parcel);
        }

        @Override
        public PackageParcel[] newArray(int size) {
            return new PackageParcel[size];
        }
    };

    public PackageParcel(PackageInfo packageInfo) {
        super();
        packageName = packageInfo.packageName;
    }

    private PackageParcel(Parcel parcel) {
        packageName = parcel.readString();
        label = parcel.readString();
        // enabled is stored as an int, and only 1 reads back as true.
        enabled = parcel.readInt() == 1;
    }

    @Override
    public int hashCode() {
        // The hash depends only on packageName, so two parcels for the same package share a hash
        // whatever their label or enabled flag.
        return packageName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeString(label);
        // Writes fields in the order the Parcel constructor reads them: packageName, label, then
        // enabled as 1 or 0.
        parcel.writeInt(enabled ? 1 : 0);
    }
}
