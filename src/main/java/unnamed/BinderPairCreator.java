/*
 * Rebuilds a BinderPair from a SafeParcel-formatted parcel: the object header gives the end
 * offset, then each field header is read and dispatched by id until that offset. Field 1 is a
 * boolean and fields 2 and 3 are binders; unknown ids are skipped, and absent fields keep false or
 * null.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BinderPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder thirdBinder = null;
        IBinder secondBinder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    secondBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    thirdBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in the order flag, field 2's binder, field 3's binder; ensureAtEnd above
        // checks that reading stopped exactly at the end offset.
        return new BinderPair(flag, secondBinder, thirdBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BinderPair[i];
    }
}
