/*
 * Reads /proc/<pid>/status and looks up its "Key:" lines; getUid takes the first number on the Uid
 * line.
 */
package app.toolbox.full.command;

import java.io.IOException;

/**
 * Data representation of /proc/pid/status file
 */
public final class Status extends ProcFile {

    private Status(String path) throws IOException {
        super(path);
    }

    public static Status forProcess(int pid) throws IOException {
        return new Status(String.format("/proc/%d/status", pid));
    }

    public int getUid() {
        try {
            // The Uid line holds several ids separated by whitespace, and the first one is used.
            // Any failure, including a missing line, returns -1.
            return Integer.parseInt(getValue("Uid").split("\\s+")[0]);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Returns the trimmed text after "key:" on the first line that starts with it, or null if no
     * line does. For the key "Name", the line "Name:\tinit" gives "init".
     */
    public String getValue(String key) {
        for (String line : content.split("\n")) {
            if (line.startsWith(key + ":")) {
                return line.split(key + ":")[1].trim();
            }
        }

        return null;
    }
}
