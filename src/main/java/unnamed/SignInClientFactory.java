package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

final class SignInClientFactory extends Api.AbstractClientBuilder {
    SignInClientFactory() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.c settings, Object options, com.google.android.gms.common.api.d connectionCallbacks, com.google.android.gms.common.api.e connectionFailedListener) {
        SignInOptions signInOptions = (SignInOptions) options;
        // Null options fall back to SignInOptions.DEFAULT, so the client always receives a
        // non-null options object.
        return new SignInClient(context, looper, true, settings, signInOptions == null ? SignInOptions.DEFAULT : signInOptions, connectionCallbacks, connectionFailedListener);
    }
}
