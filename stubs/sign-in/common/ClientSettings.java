// Stand-in for the sign-in service support code: settings a client is built with.
package common;

public class ClientSettings {
}
