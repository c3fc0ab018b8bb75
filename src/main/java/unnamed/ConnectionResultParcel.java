package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel com um código de versão, um resultado de conexão e um payload opcional.
 */
public final class ConnectionResultParcel extends com.google.android.gms.common.internal.safeparcel.a {
  public static final Parcelable.Creator<ConnectionResultParcel> CREATOR = new ResultWrapperCreator();
  private final com.google.android.gms.common.b connectionResult;
  private final com.google.android.gms.common.internal.s payload;
  private final int versionCode;

  ConnectionResultParcel(int versionCode, com.google.android.gms.common.b connectionResult, com.google.android.gms.common.internal.s payload) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.payload = payload;
  }

  /**
   * Cria uma instância com o código de resultado 8; o argumento não é usado.
   */
  public ConnectionResultParcel(int i) {
    // Through the private constructor, this always produces version code 1 and a null payload.
    this(new com.google.android.gms.common.b(8, null), null);
  }

  private ConnectionResultParcel(com.google.android.gms.common.b connectionResult, com.google.android.gms.common.internal.s payload) {
    this(1, connectionResult, null);
  }

  public com.google.android.gms.common.b getConnectionResult() {
    return connectionResult;
  }

  public com.google.android.gms.common.internal.s getPayload() {
    return payload;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The value returned here is passed back in the last call. Every field write must stay between
    // these two calls and keep its numeric id 1, 2 or 3.
    int cannedOneIsCannedTwo = com.google.android.gms.common.internal.safeparcel.b.a(dest);
    com.google.android.gms.common.internal.safeparcel.b.a(dest, 1, versionCode);
    com.google.android.gms.common.internal.safeparcel.b.a(dest, 2, connectionResult, flags, false);
    com.google.android.gms.common.internal.safeparcel.b.a(dest, 3, payload, flags, false);
    com.google.android.gms.common.internal.safeparcel.b.a(dest, cannedOneIsCannedTwo);
  }
}
