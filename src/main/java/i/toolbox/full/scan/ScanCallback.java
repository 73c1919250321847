package i.toolbox.full.scan;

import java.io.File;

/**
 * Callback for found files.
 */
public interface ScanCallback {

	/**
	 * Called when next file was found.
	 * 
	 * @param code
	 *            the identification code for type
	 * @param file
	 *            the file
	 */
	void onFileFound(int code, File file);

}
