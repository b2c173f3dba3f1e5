/*
 * Parses /proc/<pid>/cgroup into ControlGroup entries, one for each line that parses, and can be
 * sent through a Parcel. getGroup returns the first entry whose comma-separated controller list
 * contains an exact match for the name asked for.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class Cgroup extends ProcFile {
    public final ArrayList<ControlGroup> groups;

    public static Cgroup get(int pid) throws IOException {
        return new Cgroup(String.format(Locale.US, "/proc/%d/cgroup", pid));
    }

    private Cgroup(String cgroup) throws IOException {
        super(cgroup);

        String[] entries = content.split("\n");
        groups = new ArrayList<>();
        // A line that fails to parse, for example one with fewer than three colon fields or a
        // non-numeric id, is skipped without notice. groups can therefore hold fewer entries than
        // there are lines, or none at all.
        for (String entry : entries) {
            try {
                ControlGroup group = new ControlGroup(entry);
                groups.add(group);
            } catch (Exception e) {
            }
        }
    }

    private Cgroup(Parcel in) {
        super(in);
        // ProcFile has already read the path and the content, so the groups come next, in the same
        // order writeToParcel writes them.
        groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    public ControlGroup getGroup(String controller) {

        for (ControlGroup group : groups) {


            String[] controllers = group.controllers.split(",");

            for (String aController : controllers) {
                if (aController.equals(controller))
                    return group;
            }
        }

        // Returned when no entry lists the controller.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(groups);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };
}
