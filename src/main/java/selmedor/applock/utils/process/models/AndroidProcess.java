/*
 * Describes one process by its pid and a name read from procfs, and can be sent through a Parcel.
 * The name comes from /proc/<pid>/cmdline, falling back to the comm value from Stat. The getters
 * return Cgroup.get, Stat.get and Status.get for the same pid, and nothing is cached here.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

public class AndroidProcess implements Parcelable {
    public final int pid;
    public final String processName;

    static String readProcessName(int pid) throws IOException {
        String cmdline = null;
        try {
            // If reading fails, cmdline stays null. String.trim removes leading and trailing
            // characters up to U+0020, and that includes the NUL bytes that end procfs cmdline
            // content.
            cmdline = ProcFile.readFile(String.format(Locale.US, "/proc/%d/cmdline", pid)).trim();
        } catch (IOException e) {
        }

        // Both null and an empty name fall back to the comm value; kernel threads, for example,
        // have an empty cmdline. An IOException from Stat.get reaches the constructor.
        if (TextUtils.isEmpty(cmdline)) {
            cmdline = Stat.get(pid).getComm();
        }

        return cmdline;
    }


    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.processName = readProcessName(pid);
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.get(pid);
    }

    public Stat getStat() throws IOException {
        return Stat.get(pid);
    }

    public Status getStatus() throws IOException {
        return Status.get(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the pid, and the Parcel constructor must read them in that
        // same order.
        dest.writeString(processName);
        dest.writeInt(pid);
    }

    protected AndroidProcess(Parcel in) {
        processName = in.readString();
        pid = in.readInt();
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };

}
