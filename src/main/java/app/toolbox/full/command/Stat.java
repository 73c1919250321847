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
        // Field 1 of stat is the name in parentheses, e.g. "(init)" becomes "init". The name is
        // taken whole up to the last ')', so it may contain spaces or parentheses.
        String name = fields[1];
        return name.startsWith("(") && name.endsWith(")") ? name.substring(1, name.length() - 1) : name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, matching the read order in Stat(Parcel).
        dest.writeStringArray(this.fields);
    }

    private Stat(String filename) throws IOException {
        super(filename);
        int open = content.indexOf('(');
        int close = content.lastIndexOf(')');
        if (open < 0 || close < open) {
            this.fields = content.split("\\s+");
        } else {
            String[] rest = content.substring(close + 1).trim().split("\\s+");
            String[] parsed = new String[rest.length + 2];
            parsed[0] = content.substring(0, open).trim();
            parsed[1] = content.substring(open, close + 1);
            System.arraycopy(rest, 0, parsed, 2, rest.length);
            this.fields = parsed;
        }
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
