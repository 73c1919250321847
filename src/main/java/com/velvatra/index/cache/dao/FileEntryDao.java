package com.velvatra.index.cache.dao;

import com.velvatra.index.cache.DaoWrapper;
import com.velvatra.index.model.FileEntry;
import com.velvatra.util.FileUtils2;

import de.greenrobot.dao.AbstractDao;

import java.io.File;
import java.util.List;

/**
 * Data Access Object for {@link FileEntry} records.
 * Extends the generic {@link DaoWrapper} to provide common
 * database operations and implements {@link EntryFactory}
 * to create entities from File objects.
 */
public class FileEntryDao extends DaoWrapper<FileEntry, Long> implements EntryFactory<FileEntry> {

    public FileEntryDao(AbstractDao dao) {
        super(dao);
    }

    // Builds a FileEntry from a File, populating metadata like size, modification date, MIME type, and extension
    private FileEntry buildEntry(File file) {
        FileEntry entry = new FileEntry();
        String name = file.getName();

        if (file.isDirectory()) {
            entry.setDirectory(true);
            // Directories are stored with size 0 and a wildcard MIME type, not their listed
            // length.
            entry.setSize(0L);
            entry.setMimeType("*/*");
        } else {
            entry.setDirectory(false);
            entry.setSize(file.length());
            // MIME type and extension come from the file name alone, not from file content.
            entry.setMimeType(FileUtils2.getMimeType(name));
        }

        entry.setName(file.getName());
        entry.setPath(file.getPath());
        // Milliseconds since the epoch, or 0 when the file is missing or unreadable.
        entry.setModified(file.lastModified());
        entry.setExtension(FileUtils2.getFileExtension(name));

        return entry;
    }

    @Override
    public void persistAll(List<FileEntry> entries) {
        // Same behaviour as saveAll: one transaction, with errors printed and swallowed.
        this.saveAll(entries);
    }

    // Helper method to convert a File to a FileEntry
    public FileEntry toEntry(File file) {
        return buildEntry(file);
    }

    // EntryFactory implementation to create a FileEntry from a File
    @Override
    public FileEntry createEntry(File file) {
        // Same result as toEntry; both delegate to buildEntry.
        return buildEntry(file);
    }
}
