// Stand-in for Play services' sign-in client, with only the members this code calls.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.internal.c;

public class SignInClient implements Api.Client {
    public SignInClient(Context context, Looper looper, boolean requireClientSettings, c settings, SignInOptions options, d connectionCallbacks, e connectionFailedListener) {
    }
}
