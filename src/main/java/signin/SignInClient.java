/*
 * Contract for a sign-in client: start and stop the flow, handle a result from an account
 * accessor, and receive callbacks.
 */
package signin;

import api.Api;

import common.AccountAccessor;

import internal.SignInCallbacks;

public interface SignInClient extends Api.Client {

    void startSignIn();

    void stopSignIn();

    void handleResult(AccountAccessor accountAccessor, boolean requireServerAuthCode);

    void setCallbacks(SignInCallbacks callbacks);
}
