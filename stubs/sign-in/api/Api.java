// Stand-in for the sign-in service support code: an API descriptor pairing a client builder with
// the key of the client it builds.
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

public final class Api<O extends Api.Options> {
    private final String name;
    private final ClientBuilder<?, O> builder;
    private final ClientKey<?> key;

    public Api(String name, ClientBuilder<?, O> builder, ClientKey<?> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class ClientBuilder<C extends Client, O> {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                                           ApiClient.ConnectionCallbacks connectedListener,
                                           ApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    public interface Client {
    }

    public interface Options {
        interface NotRequired extends Options {
        }

        interface Optional extends NotRequired {
        }
    }
}
