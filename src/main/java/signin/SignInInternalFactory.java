/*
 * The builder that the Api registry keys by SignInCredentials for INTERNAL_API, paired with the
 * internal client key declared in SignIn.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;

import common.ClientSettings;

import internal.SignInClientImpl;

public final class SignInInternalFactory extends Api.ClientBuilder<SignInClientImpl, SignInCredentials> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        SignInCredentials options, ApiClient.ConnectionCallbacks connectedListener, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Building always throws a NullPointerException, so INTERNAL_API never yields a client.
        throw null;
    }
}
