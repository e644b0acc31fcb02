/*
 * Declares the sign-in API registrations. Each Api pairs a name with one builder and one client
 * key, and there are also profile and email scopes. API builds clients through SignInClientFactory
 * from SignInOptions, while INTERNAL_API uses SignInInternalFactory with SignInCredentials.
 */
package signin;

import com.google.android.gms.common.api.Scope;

import api.Api;

import common.InternalUse;

import internal.SignInClientImpl;

public final class SignIn {
    public static final Api.ClientKey<SignInClientImpl> CLIENT                  = new Api.ClientKey<>();
    @InternalUse
    public static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT         = new Api.ClientKey<>();
    /**
     * Each builder is created once and shared through the Api that holds it.
     */
    public static final Api.ClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER              = new SignInClientFactory();
    public static final Api.ClientBuilder<SignInClientImpl, SignInCredentials> INTERNAL_CLIENT_BUILDER = new SignInInternalFactory();

    public static final Scope PROFILE_SCOPE = new Scope("profile");

    public static final Scope EMAIL_SCOPE = new Scope("email");

    public static final Api<SignInOptions> API =
            new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT);

    @InternalUse
    public final static Api<SignInCredentials> INTERNAL_API =
            new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT);
}
