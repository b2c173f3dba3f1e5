/*
 * Wraps the status file of one process on top of ProcFile, with a pid-based factory and a
 * Parcelable CREATOR. It adds no field parsing of its own.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/**
 * /proc/<pid>/status, one "Name:\tvalue" line per field.
 */
public final class Status extends ProcFile {

    public static Status get(int pid) throws IOException {
        // Locale.US keeps the pid in ASCII digits whatever the default locale is.
        return new Status(String.format(Locale.US, "/proc/%d/status", pid));
    }

    private Status(String path) throws IOException {
        super(path);
    }

    private Status(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
