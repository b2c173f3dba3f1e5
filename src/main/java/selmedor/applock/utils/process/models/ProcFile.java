/*
 * A File that reads its whole text once, at construction, and keeps it with the path so the
 * snapshot can be sent through a Parcel. readFile joins lines with \n and drops the final line
 * break. length reports the cached text's character count instead of the size on disk.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {
    public final String content;

    protected static String readFile(String fileName) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new FileReader(fileName));

            String line = reader.readLine();
            String separator = "";
            // Example: a file containing a\nb\n gives a\nb, and an empty file gives an empty
            // string. readLine also removes \r from \r\n endings.
            while (line != null) {
                sb.append(separator);
                sb.append(line);

                separator = "\n";
                line = reader.readLine();
            }

            return sb.toString();
        } finally {
            // The reader is closed even if a read throws. If the FileReader constructor throws,
            // reader is still null and there is nothing to close.
            if (reader != null)
                reader.close();
        }
    }

    protected ProcFile(String fileName) throws IOException {
        super(fileName);
        content = readFile(fileName);
    }

    protected ProcFile(Parcel in) {
        // Reads the path and then the content, the order writeToParcel writes them. Subclasses
        // read their own fields after this.
        super(in.readString());
        content = in.readString();
    }

    @Override
    public long length() {
        // procfs entries commonly report a size of 0 through File.length, while this returns the
        // character count of the cached text.
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
