/*
 * Holds one app's cache entry (package name, label, size, and a URI built from the name) and lets
 * it travel between Android components as a Parcel. The parcel constructor rebuilds an item by
 * reading the fields back in the order writeToParcel writes them.
 */
package app.toolbox.full.clean;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheItem implements Parcelable{

    public long size;
    public String label;
    public String packageName;
    public String uri;

    public CacheItem(String pkgName, String label, long size) {
        this.packageName = pkgName;
        this.label = label;
        this.size = size;
        this.uri = "package://" + packageName;
    }

    /**
     * Reads must match writeToParcel exactly: first the long, then label, packageName and uri.
     * Reordering either side shifts every later field.
     */
    private CacheItem(Parcel in) {
        size = in.readLong();
        label = in.readString();
        packageName = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CacheItem> CREATOR = new Creator<CacheItem>() {
        @Override
        public CacheItem createFromParcel(Parcel in) {
            return new CacheItem(in);
        }

        @Override
        public CacheItem[] newArray(int size) {
            return new CacheItem[size];
        }
    };
}
