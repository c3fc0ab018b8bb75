// Stand-in for Play services' sign-in client, with only the members this code calls.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public class SignInClient implements Api.Client {
    /**
     * Ignores every argument and keeps no state, unlike the Play services client, which uses them
     * to connect.
     */
    public SignInClient(Context context, Looper looper, boolean requireClientSettings, ClientSettings settings, SignInOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
    }
}
