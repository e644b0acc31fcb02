// Stand-in for the sign-in service support code: the client's connection listener types.
package api;

public interface ApiClient {
    interface ConnectionCallbacks {
    }

    interface OnConnectionFailedListener {
    }
}
