package i.toolbox.full.scan;

import java.io.File;

/**
 * Callback for files scanning.
 */
public interface FileListener {
    /**
     * Called when the next file was found.
     *
     * @param file the file
     */
    void onFile(File file);
}
