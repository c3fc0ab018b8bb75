/*
 * Creates SignInClient instances for the public sign-in Api from a context, looper, client
 * settings and connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class SignInClientFactory extends Api.AbstractClientBuilder {
    SignInClientFactory() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        SignInOptions signInOptions = (SignInOptions) options;
        // The options arrive untyped and are cast to SignInOptions, so any other type throws
        // ClassCastException; null falls back to SignInOptions.DEFAULT.
        return new SignInClient(context, looper, true, settings, signInOptions == null ? SignInOptions.DEFAULT : signInOptions, connectionCallbacks, connectionFailedListener);
    }
}
