// Stand-in for the parcel that RequestParcelCreator builds, with only the members this code calls.
package unnamed;

import com.google.android.gms.common.internal.r;

public final class RequestParcel {
    private final int versionCode;
    private final r request;

    public RequestParcel(int versionCode, r request) {
        this.versionCode = versionCode;
        this.request = request;
    }
}
