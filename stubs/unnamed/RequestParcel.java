// Stand-in for the parcel that RequestParcelCreator builds, with only the members this code calls.
package unnamed;

import com.google.android.gms.common.internal.ResolveAccountRequest;

public final class RequestParcel {
    private final int versionCode;
    private final ResolveAccountRequest request;

    public RequestParcel(int versionCode, ResolveAccountRequest request) {
        this.versionCode = versionCode;
        this.request = request;
    }
}
