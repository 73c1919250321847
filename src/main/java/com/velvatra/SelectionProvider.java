/*
 * Exposes the currently selected FileHolder items; RecentFilesAdapter implements it by filtering
 * its rows.
 */
package com.velvatra;

import com.velvatra.files.FileHolder;

import java.util.ArrayList;

public interface SelectionProvider {
    ArrayList<FileHolder> getSelectedFiles();
}
