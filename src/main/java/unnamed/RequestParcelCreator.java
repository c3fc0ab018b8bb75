package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RequestParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The value from b serves as the end position. Fields are read until the parcel position
    // reaches it, and then g is called with it.
    int parcelableVersion = SafeParcelReader.b(parcel);
    int versionCode = 0;
    com.google.android.gms.common.internal.r innerParcelable = null;
    while (parcel.dataPosition() < parcelableVersion) {
      // Field 1 becomes versionCode and field 2 becomes innerParcelable. Any other id is passed to
      // r. Fields that are absent keep 0 and null.
      int parameterId = SafeParcelReader.a(parcel);
      switch (SafeParcelReader.a(parameterId)) {
        case 1:
          versionCode = SafeParcelReader.n(parcel, parameterId);
          break;
        case 2:
          innerParcelable = SafeParcelReader.a(parcel, parameterId, com.google.android.gms.common.internal.r.CREATOR);
          break;
        default:
          SafeParcelReader.r(parcel, parameterId);
          break;
      }
    }
    SafeParcelReader.g(parcel, parcelableVersion);
    return new RequestParcel(versionCode, innerParcelable);
  }

  @Override
  public final Object[] newArray(int size) {
    return new RequestParcel[size];
  }
}
