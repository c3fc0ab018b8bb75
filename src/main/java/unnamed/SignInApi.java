/*
 * Defines the public and internal sign-in Api entries for Google Play services, plus profile and
 * email scopes. Each Api pairs a name, a builder that creates SignInClient instances and its own
 * ClientKey, so each registration has a separate key.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    private static final Api.ClientKey<SignInClient> clientKey = new Api.ClientKey<>();
    private static final Api.ClientKey<SignInClient> internalClientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<SignInClient, SignInOptions> clientBuilder = new SignInClientFactory();
    private static final Api.AbstractClientBuilder<SignInClient, Object> internalClientBuilder = new InternalSignInClientFactory();
    private static final Scope profileScope = new Scope("profile");
    private static final Scope emailScope = new Scope("email");
    public static final Api<SignInOptions> signInApi = new Api<>("SignIn.API", clientBuilder, clientKey);
    private static final Api<Object> internalSignInApi = new Api<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
