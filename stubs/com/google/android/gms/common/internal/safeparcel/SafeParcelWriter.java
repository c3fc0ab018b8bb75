// Stand-in for Play services' SafeParcelWriter, with only the members this code calls.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field is an int header, (size << 16) | id, then its data. A header whose upper half is 0xffff
 * is followed by an int holding the size. SafeParcelReader reads this format.
 */
public final class SafeParcelWriter {
    static final int OBJECT_HEADER = 0x4f45;

    /** Starts an object; pass the returned position to finishObjectHeader after its fields. */
    public static int beginObjectHeader(Parcel dest) {
        dest.writeInt(0xffff0000 | OBJECT_HEADER);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /** Ends the object or field begun at start by writing its size before it. */
    public static void finishObjectHeader(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt((4 << 16) | id);
        dest.writeInt(value);
    }

    /** A null value writes an empty field when writeNull is set, and nothing otherwise. */
    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                dest.writeInt(id);
            }
            return;
        }
        dest.writeInt(0xffff0000 | id);
        dest.writeInt(0);
        int start = dest.dataPosition();
        value.writeToParcel(dest, flags);
        finishObjectHeader(dest, start);
    }
}
