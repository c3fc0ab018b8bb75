package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads safe-parcel fields by id: 1 is an int defaulting to 0, and 2 and 3 are nested parcelables
 * built by their own CREATORs. Unknown ids are skipped, absent ones stay null, and ensureAtEnd
 * checks the end position.
 */
public final class ResultWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        com.google.android.gms.common.b commonParcel = null;
        com.google.android.gms.common.internal.s internalParcel = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    commonParcel = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.b.CREATOR);
                    break;
                case 3:
                    internalParcel = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.internal.s.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResultParcel(i, commonParcel, internalParcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResultParcel[i];
    }
}
