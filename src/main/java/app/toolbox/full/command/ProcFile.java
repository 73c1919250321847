/*
 * Represents a file whose whole text is read once at construction and kept in content, which
 * subclasses for /proc entries then parse. The Parcel form is the absolute path followed by the
 * content, so a rebuilt object carries the saved text without reading the file again. length
 * reports the number of characters in that stored text rather than the size on disk.
 */
package app.toolbox.full.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {
    public final String content;

    protected ProcFile(String filename) throws IOException {
        super(filename);
        this.content = readFile(filename);
    }

    @Override
    public long length() {
        return content.length();
    }

    /**
     * Lines are joined again with '\n', which drops a trailing newline and turns "\r\n" endings
     * into '\n'. The first readLine is appended without a check, so an empty file yields "null".
     * The reader is closed in finally even when reading throws.
     */
    protected static String readFile(String filename) throws IOException {
        StringBuilder fileContent = new StringBuilder();

        BufferedReader reader = new BufferedReader(new FileReader(filename));
        try {
            fileContent.append(reader.readLine());
            String row;
            while ((row = reader.readLine()) != null) {
                fileContent.append('\n').append(row);
            }
        } finally {
            reader.close();
        }
        return fileContent.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(this.content);
    }

    protected ProcFile(Parcel in) {
        // Reads in the order writeToParcel wrote: the path, then the content.
        super(in.readString());
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
