/*
 * Holds one line of a cgroup file as its hierarchy id, its controller list and its path. It is
 * written to a Parcel and rebuilt from one with the fields in the same order.
 */
package app.toolbox.full.command;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data representation of a Control Group entry from the /proc/pid/cgroup file
 */
public class ControlGroup implements Parcelable {
    public final int hierarchyId;
    public final String controllers;
    public final String cgroupPath;

    /**
     * Splits the line on every ':' and keeps fields 0 to 2, so "3:cpu:/apps" gives id 3,
     * controllers "cpu" and path "/apps", and "0::/" gives empty controllers. Fewer than three
     * fields throws IndexOutOfBoundsException and a non-numeric id throws NumberFormatException,
     * which the cgroup parser catches. Text after a third ':' is not kept.
     */
    protected ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        String[] fields = line.split(":");

        hierarchyId = Integer.parseInt(fields[0]);
        controllers = fields[1];
        cgroupPath = fields[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hierarchyId);
        dest.writeString(this.controllers);
        dest.writeString(this.cgroupPath);
    }

    protected ControlGroup(Parcel in) {
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.cgroupPath = in.readString();
    }

    public static final Parcelable.Creator<ControlGroup> CREATOR = new Parcelable.Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
