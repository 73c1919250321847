package app.toolbox.full.command;

import java.io.IOException;

/**
 * A process of an app: its process name (from the command line) and its uid from
 * /proc/pid/status. The package is the name up to any ":" process suffix.
 */
public class AndroidAppProcess extends AndroidProcess {
    public final String name;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException {
        super(pid);
        name = cmdline;
        uid = getStatus().getUid();
    }

    public String getPackageName() {
        return name.split(":")[0];
    }
}
