/*
 * Reads the stat file of one process through ProcFile, which keeps the file's text in content. The
 * object can also be rebuilt from a Parcel through CREATOR.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/**
 * Parses /proc/<pid>/stat, whose second field is the command name in parentheses, e.g.
 * "1234 (app name) S 1 ...".
 */
public final class Stat extends ProcFile {

    public static Stat get(int pid) throws IOException {
        // Locale.US keeps the pid in ASCII digits whatever the default locale is.
        return new Stat(String.format(Locale.US, "/proc/%d/stat", pid));
    }

    private Stat(String path) throws IOException {
        super(path);
    }

    private Stat(Parcel in) {
        super(in);
    }

    /**
     * The comm field without its parentheses. It may itself hold spaces or ')', so it runs from the
     * first '(' to the last ')'.
     */
    public String getComm() {
        // Example: content "1234 (a) b) S 1" gives "a) b". Content with no parentheses makes
        // substring throw StringIndexOutOfBoundsException.
        return content.substring(content.indexOf('(') + 1, content.lastIndexOf(')'));
    }

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
