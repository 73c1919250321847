package app.toolbox.full.clean;

/**
 * A file a scan command reports: its path, the name shown and its size in bytes.
 */
public class FileItem {
    public String path;
    public String name;
    public long size;

    public FileItem(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
