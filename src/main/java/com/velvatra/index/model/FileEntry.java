/*
 * Holds one cached file record as boxed fields with plain getters and setters and no checks.
 * FileEntryDao.buildEntry fills every field except id from a java.io.File, and DaoWrapper stores
 * these objects through greenDAO insert-or-replace calls.
 */
package com.velvatra.index.model;

/**
 * Represents a single cached file system entry
 * backed by greenDAO
 */
public class FileEntry {

    /**
     * Never set by buildEntry, so freshly built entries keep it null.
     */
    private Long id;
    /**
     * Zero for directories, otherwise file.length() in bytes, as filled by buildEntry.
     */
    private Long size;
    private Long modified;
    private Boolean directory;
    private String name, path, mimeType, extension;

    public FileEntry() {}

    /**
     * Getter and Setters
     */

    public Long getId() {
        return id;
    }

    /**
     * Unboxing a never-set value into a boolean throws NullPointerException.
     */
    public Boolean isDirectory() {
        return directory;
    }

    public Long getModified() {
        return modified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDirectory(Boolean directory) {
        this.directory = directory;
    }

    public void setModified(Long modified) {
        this.modified = modified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Argument order differs from field order: name comes before path, and directory comes last.
     */
    public FileEntry(Long id, String name, String path, Long size, Long modified, String mimeType, String extension, Boolean directory) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.mimeType = mimeType;
        this.extension = extension;
        this.directory = directory;
    }
}
