// Stand-in for the sign-in service support code: marks members meant for internal use.
package common;

public @interface InternalUse {
}
