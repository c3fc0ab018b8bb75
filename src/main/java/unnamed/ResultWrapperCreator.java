/*
 * Rebuilds a ConnectionResultParcel from a SafeParcel stream by walking field headers up to the
 * end offset read from the object header. Field 1 is an int version code, field 2 a
 * ConnectionResult and field 3 a ResolveAccountResponse; other ids are skipped, and missing fields
 * leave 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ConnectionResult connectionResult = null;
        ResolveAccountResponse payload = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // Nested objects are built by passing each type's own CREATOR to
                    // createParcelable.
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    payload = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // ensureAtEnd above checks that reading stopped exactly at the end offset before the
        // object is built.
        return new ConnectionResultParcel(versionCode, connectionResult, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResultParcel[size];
    }
}
