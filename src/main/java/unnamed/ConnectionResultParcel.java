/*
 * Immutable safe-parcelable holding a version code, a ConnectionResult and an optional
 * ResolveAccountResponse. writeToParcel writes them as fields 1, 2 and 3, and CREATOR supplies the
 * reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcel com um código de versão, um resultado de conexão e um payload opcional.
 */
public final class ConnectionResultParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ConnectionResultParcel> CREATOR = new ResultWrapperCreator();
  private final ConnectionResult connectionResult;
  private final ResolveAccountResponse payload;
  private final int versionCode;

  ConnectionResultParcel(int versionCode, ConnectionResult connectionResult, ResolveAccountResponse payload) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.payload = payload;
  }

  /**
   * Cria uma instância com o código de resultado 8; o argumento não é usado.
   */
  public ConnectionResultParcel(int i) {
    this(new ConnectionResult(8, null), null);
  }

  private ConnectionResultParcel(ConnectionResult connectionResult, ResolveAccountResponse payload) {
    // Fixes the version code at 1, so the public constructor always yields version 1, result code
    // 8 and a null payload.
    this(1, connectionResult, null);
  }

  public ConnectionResult getConnectionResult() {
    return connectionResult;
  }

  public ResolveAccountResponse getPayload() {
    return payload;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader returns the header's start position, which finishObjectHeader needs to
    // fill in the object's length once every field has been written.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, versionCode);
    // The trailing false means a null result or payload is left out of the parcel instead of being
    // written as a null entry.
    SafeParcelWriter.writeParcelable(dest, 2, connectionResult, flags, false);
    SafeParcelWriter.writeParcelable(dest, 3, payload, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
