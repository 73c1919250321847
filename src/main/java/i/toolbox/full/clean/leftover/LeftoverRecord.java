package i.toolbox.full.clean.leftover;

/**
 * One row of the leftover database: a folder, the first package owning it and its category.
 */
public class LeftoverRecord {
    public String path;
    public String description;
    public String packageName;
    public int categoryId;
    private boolean checked;

    public LeftoverRecord(String path) {
        this.path = path;
    }

    public String getKey() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
