/*
 * Holds three public FileHolder lists, null until a caller assigns them.
 */
package com.velvatra.files;

import java.util.List;

public class FileCategories {
    public List<FileHolder> primaryFiles;
    public List<FileHolder> secondaryFiles;
    public List<FileHolder> extraFiles;
}
