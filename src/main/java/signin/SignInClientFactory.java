/*
 * Builds the sign-in client for the public API. The SignInOptions argument is not read; the client
 * takes its options from SignInClientImpl.createOptions applied to the client settings, and both
 * listeners pass through unchanged.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;

import common.ClientSettings;

import internal.SignInClientImpl;

public final class SignInClientFactory extends Api.ClientBuilder<SignInClientImpl, SignInOptions> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        SignInOptions options, ApiClient.ConnectionCallbacks connectedListener, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createOptions(clientSettings), connectedListener, connectionFailedListener);
    }
}
