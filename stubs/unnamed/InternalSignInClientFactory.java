// Stand-in for Play services' internal sign-in client builder; it builds clients with the default options.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class InternalSignInClientFactory extends Api.AbstractClientBuilder<SignInClient, Object> {
    @Override
    public SignInClient buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        return new SignInClient(context, looper, true, settings, SignInOptions.DEFAULT, connectionCallbacks, connectionFailedListener);
    }
}
