/*
 * Parses /proc/<pid>/cgroup into one ControlGroup per line and can find the group that lists a
 * given controller. A line that fails to parse is dropped silently, so the list can be shorter
 * than the file or empty. The Parcel form writes the ProcFile path and text first and the typed
 * list after them, and the Parcel constructor reads them back in that order.
 */
package app.toolbox.full.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Data representation of /proc/pid/cgroup file
 */
public final class Cgroup extends ProcFile {
    public final ArrayList<ControlGroup> groups;

    /**
     * Returns cgroup control-groups
     *
     * @param pid process id
     * @return cgroup control-groups
     * @throws java.io.IOException if an I/O problem occurs
     */
    public static Cgroup forProcess(int pid) throws IOException {
        return new Cgroup(String.format("/proc/%d/cgroup", pid));
    }

    /**
     * Splits each group's comma-separated controller list and returns the first group, in file
     * order, with an exact match, or null if none has one. For the line "4:cpu,cpuacct:/bg",
     * asking for "cpuacct" returns that group.
     */
    public ControlGroup findController(String controllerName) {
        for (ControlGroup group : groups) {
            String[] controllers = group.controllers.split(",");
            for (String controller : controllers) {
                if (controller.equals(controllerName)) {
                    return group;
                }
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(groups);
    }

    private Cgroup(String path) throws IOException {
        super(path);
        groups = new ArrayList<ControlGroup>();
        // Any exception from one line, such as a missing field or a non-numeric id, skips only
        // that line.
        String[] lines = content.split("\n");
        for (String line : lines) {
            try {
                ControlGroup group = new ControlGroup(line);
                groups.add(group);
            } catch (Exception ignored) {
            }
        }
    }

    private Cgroup(Parcel in) {
        super(in);
        groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel source) {
            return new Cgroup(source);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };
}
