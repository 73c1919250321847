/*
 * Wraps a File with a cached lowercased extension, a MIME type, an optional icon, a size and an
 * occupancy node, and parcels between components. The constructors differ in what they compute.
 * Most derive the extension from the name and look up MIME through MimeTypeRegistry, one skips the
 * lookup on request, and one takes every value precomputed. Only the path, MIME and extension
 * survive parcelling. Natural ordering follows File.compareTo.
 */
package com.velvatra.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvatra.occupancy.FileNode;
import com.velvatra.util.MimeTypeRegistry;

import java.io.File;
import java.util.Date;

public class FileHolder implements Parcelable, Comparable<FileHolder> {

    private String extension;

    private FileNode<String> occupancy;

    private File file;

    /**
     * Stays "" when built with loadMimeType false.
     */
    private String mimeType = "";

    private Drawable icon;

    public boolean selected = false;

    /**
     * Zero unless set by the four-argument constructor or setSize; computeSize uses it only for
     * directories.
     */
    private long size;

    public int compareTo(FileHolder another) {
        return file.compareTo(another.getFile());
    }

    public FileHolder(File file, Context context) {
        this.file = file;
        extension = computeExtension();
        mimeType = MimeTypeRegistry.getInstance(context).getMimeType(file.getName());
    }

    public FileHolder(File file, Context context, boolean loadMimeType) {
        this.file = file;
        extension = computeExtension();

        if (loadMimeType) {
            mimeType = MimeTypeRegistry.getInstance(context).getMimeType(file.getName());
        }
    }

    public FileHolder(File file, Drawable icon, Context context) {
        this.file = file;
        this.icon = icon;
        extension = computeExtension();
        mimeType = MimeTypeRegistry.getInstance(context).getMimeType(file.getName());
    }

    /**
     * Nothing is derived here, so the caller must supply an extension and MIME type that match the
     * file.
     */
    public FileHolder(File file, String mimeType, String extension, long size) {
        this.file = file;
        this.size = size;
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public FileHolder(File file, String mimeType, Drawable icon, Context context) {
        this.file = file;
        this.icon = icon;
        this.extension = computeExtension();
        this.mimeType = mimeType;
    }

    /**
     * Reads in the exact order writeToParcel writes: path, MIME, extension. Icon, size, occupancy
     * and selected fall back to their defaults.
     */
    public FileHolder(Parcel in) {
        file = new File(in.readString());
        mimeType = in.readString();
        extension = in.readString();
    }

    /**
     * Directories report the stored size, while plain files report their current on-disk length.
     */
    private long computeSize() {
        return file.isDirectory() ? size : file.length();
    }

    private String computeExtension() {
        String name = file.getName();

        // Examples: "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", ".nomedia" gives "" because
        // the dot is at index 0, and "archive." gives "" because nothing follows the dot.
        int index = name.lastIndexOf('.');
        String extension = index > 0 && index < name.length() - 1 ? name.substring(index + 1)
                .toLowerCase() : "";

        return extension;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored field, not computeSize, so a plain file built without a size reads 0 here
     * until setSize is called.
     */
    public long getSize() {
        return this.size;
    }

    public String getExtension() {
        return extension;
    }

    public File getFile() {
        return file;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return file.getName();
    }

    public FileNode<String> getOccupancy() {
        return occupancy;
    }

    /**
     * Uses the device's locale date and time formats joined by a space, reading the modification
     * time from disk on each call.
     */
    public String getModifiedDateTime(Context context) {
        java.text.DateFormat dateFormatter = android.text.format.DateFormat
                .getDateFormat(context);

        java.text.DateFormat timeFormatter = android.text.format.DateFormat
                .getTimeFormat(context);

        Date date = new Date(file.lastModified());

        return dateFormatter.format(date) + " " + timeFormatter.format(date);
    }

    /**
     * Formats computeSize, so directories show the stored size and files show their live length.
     */
    public String getFormattedSize(Context context, boolean showUnit) {
        return android.text.format.Formatter.formatFileSize(context, computeSize());
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setOccupancy(FileNode<String> occupancy) {
        this.occupancy = occupancy;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.getAbsolutePath());
        dest.writeString(mimeType);
        dest.writeString(extension);
    }

    public static final Creator<FileHolder> CREATOR = new Creator<FileHolder>() {
        public FileHolder createFromParcel(Parcel in) {
            return new FileHolder(in);
        }

        public FileHolder[] newArray(int size) {
            return new FileHolder[size];
        }
    };
}
