// Stand-in for the sign-in service support code: a plain sign-in client that keeps what it is given.
package internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiClient;

import common.AccountAccessor;
import common.ClientSettings;

import signin.SignInClient;

public class SignInClientImpl implements SignInClient {
    public final Context context;
    public final Looper looper;
    public final boolean requiresSignIn;
    public final ClientSettings clientSettings;
    public final Bundle options;
    public final ApiClient.ConnectionCallbacks connectedListener;
    public final ApiClient.OnConnectionFailedListener connectionFailedListener;

    public boolean started = false;
    public AccountAccessor accountAccessor;
    public boolean requireServerAuthCode;
    public SignInCallbacks callbacks;

    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings clientSettings,
                            Bundle options, ApiClient.ConnectionCallbacks connectedListener,
                            ApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.requiresSignIn = requiresSignIn;
        this.clientSettings = clientSettings;
        this.options = options;
        this.connectedListener = connectedListener;
        this.connectionFailedListener = connectionFailedListener;
    }

    public static Bundle createOptions(ClientSettings clientSettings) {
        return new Bundle();
    }

    @Override
    public void startSignIn() {
        started = true;
    }

    @Override
    public void stopSignIn() {
        started = false;
    }

    @Override
    public void handleResult(AccountAccessor accountAccessor, boolean requireServerAuthCode) {
        this.accountAccessor = accountAccessor;
        this.requireServerAuthCode = requireServerAuthCode;
    }

    @Override
    public void setCallbacks(SignInCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
