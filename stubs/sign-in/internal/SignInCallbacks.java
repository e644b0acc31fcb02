// Stand-in for the sign-in service support code: callbacks of a sign-in client.
package internal;

public interface SignInCallbacks {
}
