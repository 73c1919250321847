/*
 * Keeps a process id and the command line read once at construction, and can send both through a
 * Parcel. The command line comes from /proc/<pid>/cmdline. When that file cannot be read, is empty
 * or reads as "null", the name from /proc/<pid>/stat is used instead. Cgroup and status data are
 * not stored; each getter reads them from /proc again.
 */
package app.toolbox.full.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class AndroidProcess implements Parcelable {

    public final String cmdline;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.cmdline = readCmdline(pid);
    }

    /**
     * A read error on cmdline is swallowed so the stat fallback can run, but an IOException from
     * reading stat reaches the caller.
     */
    static String readCmdline(int pid) throws IOException {
        String minusZ = null;
        try {
            minusZ = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
        } catch (IOException ignored) {
        }
        // ProcFile.readFile appends the first readLine result even when it is null, so an empty
        // file comes back as the text "null". That text is treated here the same as empty.
        if (TextUtils.isEmpty(minusZ) || "null".equals(minusZ)) {
            return Stat.forProcess(pid).getProcessName();
        } else {
            return minusZ;
        }
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.forProcess(pid);
    }

    public Status getStatus() throws IOException {
        return Status.forProcess(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmdline);
        dest.writeInt(this.pid);
    }

    protected AndroidProcess(Parcel in) {
        this.cmdline = in.readString();
        this.pid = in.readInt();
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel source) {
            return new AndroidProcess(source);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
