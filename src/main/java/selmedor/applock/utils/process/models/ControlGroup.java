/*
 * Holds one cgroup line split on colons into a numeric id, a controller list and a path, and can
 * be sent through a Parcel. toString rebuilds the id:controllers:path form.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlGroup implements Parcelable {
    public final int id;
    public final String controllers;
    public final String path;

    protected ControlGroup(String entry) throws NumberFormatException, IndexOutOfBoundsException {
        // 0::/ gives id 0, empty controllers and path /. split drops trailing empty strings, so
        // 1:cpu: yields only two fields and fields[2] throws. Anything after a third colon is not
        // kept.
        String[] fields = entry.split(":");
        id = Integer.parseInt(fields[0]);
        controllers = fields[1];
        path = fields[2];
    }

    protected ControlGroup(Parcel in) {
        id = in.readInt();
        controllers = in.readString();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, controllers, path must match the order the Parcel constructor reads them.
        dest.writeInt(id);
        dest.writeString(controllers);
        dest.writeString(path);
    }

    @Override
    public String toString() {
        return String.format("%d:%s:%s", id, controllers, path);
    }

    public static final Parcelable.Creator<ControlGroup> CREATOR = new Parcelable.Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
