// Stand-in for Play services' internal sign-in client builder; it builds clients with the default options.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.internal.c;

final class InternalSignInClientFactory extends Api.AbstractClientBuilder<SignInClient, Object> {
    @Override
    public SignInClient buildClient(Context context, Looper looper, c settings, Object options, d connectionCallbacks, e connectionFailedListener) {
        return new SignInClient(context, looper, true, settings, SignInOptions.DEFAULT, connectionCallbacks, connectionFailedListener);
    }
}
