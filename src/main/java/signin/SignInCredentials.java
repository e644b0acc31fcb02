/*
 * Options type for the internal API whose equals and hashCode each throw a NullPointerException
 * when called.
 */
package signin;

import annotations.Nullable;

import api.Api;

public final class SignInCredentials implements Api.Options.NotRequired {
    @Override
    public final boolean equals(@Nullable Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
