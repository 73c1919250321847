package i.toolbox.full.clean.leftover;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A leftover folder (or one file in it) found on storage, with the files under it and their
 * total size.
 */
public class LeftoverInfo {
    public String description;
    public boolean checked;
    public int categoryId;
    private final File file;
    private long size;
    private List<LeftoverInfo> children;

    public LeftoverInfo(File file) {
        this.file = file;
        if (file.isFile()) size = file.length();
    }

    public void addChild(LeftoverInfo child) {
        if (children == null) children = new ArrayList<>();
        children.add(child);
    }

    public void addSize(long bytes) {
        size += bytes;
    }

    public long getSize() {
        return size;
    }

    public List<LeftoverInfo> getChildren() {
        return children;
    }

    public String getKey() {
        return file.getPath();
    }
}
