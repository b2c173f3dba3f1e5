/*
 * Implements VersionedParcel over an android.os.Parcel. Each field is written as a header of two
 * ints, its total size and its id, followed by the data, so a reader can skip fields it does not
 * want. On write, setOutputField closes the previous field, records where the new header starts
 * and writes a placeholder size; closeField later patches in the real size. On read, readField
 * scans headers from readPosition up to endOffset, jumping by each size, and leaves the parcel at
 * the matching field's data. Sub-parcels share the same Parcel with a narrower window and a longer
 * prefix.
 */
package app.push;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Exclusive end of the region that seekToField scans for headers.
     */
    private final int endOffset;
    /**
     * Maps each field id to the parcel position of its header, so closeField can go back and patch
     * the size.
     */
    private final SparseIntArray offsetMap = new SparseIntArray();
    private final String prefix;
    private final Parcel parcel;
    /**
     * -1 means no field is open, so closeField does nothing before the first setOutputField.
     */
    private int pendingFieldId = -1;
    /**
     * Position of the next header to inspect. It only moves forward, so a field that lies before
     * it cannot be found again. For example, with fields 1, 2, 3 written, readField(3) followed by
     * readField(1) returns false.
     */
    private int readPosition = 0;
    private final int startOffset;

    ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix) {
        this.parcel = parcel;
        this.startOffset = start;
        this.endOffset = end;
        this.readPosition = this.startOffset;
        this.prefix = prefix;
    }

    public ParcelVersionedParcel(Parcel parcel) {
        // The window runs from the current position to the end of the data, with an empty prefix.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    private int seekToField(int fieldId) {
        while (this.readPosition < this.endOffset) {
            this.parcel.setDataPosition(this.readPosition);
            // The size covers the header too, because closeField measures from the header start.
            // For a field holding one int, size is 4 + 4 + 4 = 12, so readPosition moves from 0 to
            // 12, the next header.
            int size = this.parcel.readInt();
            int id = this.parcel.readInt();
            this.readPosition += size;
            if (id == fieldId) {
                // The position just after the two header ints, which is the start of the field
                // data.
                return this.parcel.dataPosition();
            }
        }
        return -1;
    }

    @Override
    public boolean readField(int fieldId) {
        int offset = seekToField(fieldId);
        if (offset == -1) {
            return false;
        }
        this.parcel.setDataPosition(offset);
        return true;
    }

    @Override
    public void setOutputField(int field) {
        closeField();
        this.pendingFieldId = field;
        // The header start is recorded before the placeholder is written, so the size computed
        // later includes the header.
        this.offsetMap.put(this.pendingFieldId, this.parcel.dataPosition());
        // Placeholder size that closeField overwrites once the field's data is complete.
        writeInt(0);
        writeInt(this.pendingFieldId);
    }

    @Override
    public void closeField() {
        if (this.pendingFieldId >= 0) {
            // Example: a header at 100 with data ending at 120 writes 20 at position 100, then
            // restores the position to 120 so writing can continue after the field.
            int pos = this.offsetMap.get(this.pendingFieldId);
            int dataPos = this.parcel.dataPosition();
            this.parcel.setDataPosition(pos);
            this.parcel.writeInt(dataPos - pos);
            this.parcel.setDataPosition(dataPos);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // The sub-parcel starts at the current data position. Its end is the outer end if no field
        // has been read yet; otherwise it is readPosition, which after readField is the end of the
        // field just found. Each nesting level adds two spaces to the prefix.
        return new ParcelVersionedParcel(this.parcel, this.parcel.dataPosition(), this.readPosition == this.startOffset ? this.endOffset : this.readPosition, this.prefix + "  ");
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            // This leading length is what readByteArray reads to size its array.
            // Parcel.writeByteArray then writes its own length before the bytes, and
            // Parcel.readByteArray checks that length against the array.
            this.parcel.writeInt(b.length);
            this.parcel.writeByteArray(b);
            return;
        }
        // -1 marks a null array; readByteArray turns any negative length back into null.
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        if (b != null) {
            // The stored length is the range's, so readByteArray gets back exactly len bytes.
            this.parcel.writeInt(len);
            this.parcel.writeByteArray(b, offset, len);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public void writeLong(long l) {
        this.parcel.writeLong(l);
    }

    @Override
    public void writeFloat(float f) {
        this.parcel.writeFloat(f);
    }

    @Override
    public void writeDouble(double d) {
        this.parcel.writeDouble(d);
    }

    @Override
    public void writeBoolean(boolean b) {
        // Written as the int 1 or 0; readBoolean treats any non-zero int as true.
        this.parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface iface) {
        this.parcel.writeStrongInterface(iface);
    }

    @Override
    public void writeString(String s) {
        this.parcel.writeString(s);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        // Flags 0 are passed to writeParcelable.
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public long readLong() {
        return this.parcel.readLong();
    }

    @Override
    public float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public Bundle readBundle() {
        // Uses this class's class loader to instantiate any Parcelable values inside the bundle.
        return this.parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public byte[] readByteArray() {
        int len = this.parcel.readInt();
        // A negative length, as written for null, reads back as null.
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Like readBundle, this resolves the Parcelable class with this class's loader.
        return this.parcel.readParcelable(getClass().getClassLoader());
    }
}
