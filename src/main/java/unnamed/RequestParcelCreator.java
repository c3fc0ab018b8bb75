package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RequestParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Fields are read until the parcel position reaches the object's end, and then ensureAtEnd is
    // called with it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ResolveAccountRequest innerParcelable = null;
    while (parcel.dataPosition() < end) {
      // Field 1 becomes versionCode and field 2 becomes innerParcelable. Any other id is passed to
      // skipUnknownField. Fields that are absent keep 0 and null.
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          innerParcelable = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new RequestParcel(versionCode, innerParcelable);
  }

  @Override
  public final Object[] newArray(int size) {
    return new RequestParcel[size];
  }
}
