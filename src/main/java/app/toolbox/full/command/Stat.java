package app.toolbox.full.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * Data representation of /proc/pid/stat file
 */
public final class Stat extends ProcFile {

    private final String[] fields;

    public static Stat forProcess(int pid) throws IOException {
        return new Stat(String.format("/proc/%d/stat", pid));
    }

    /**
     * The filename of the executable with the braces '()' removed.
     *
     * @return the process name.
     */
    public String getProcessName() {
        // Field 1 of stat is the name in parentheses, e.g. "(init)" becomes "init". Fields come
        // from splitting the content on runs of whitespace.
        return fields[1].replace("(", "").replace(")", "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, matching the read order in Stat(Parcel).
        dest.writeStringArray(this.fields);
    }

    private Stat(String filename) throws IOException {
        super(filename);
        this.fields = content.split("\\s+");
    }

    private Stat(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
