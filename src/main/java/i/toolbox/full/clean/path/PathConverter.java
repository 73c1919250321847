package i.toolbox.full.clean.path;

/**
 * Turns a storage-relative path into the form it takes inside a quoted SQL literal of the
 * leftover database.
 */
public class PathConverter {
    public static String toDbValue(String path) {
        return path.replace("'", "''");
    }
}
