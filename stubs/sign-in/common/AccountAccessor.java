// Stand-in for the sign-in service support code: access to the signed-in account.
package common;

public interface AccountAccessor {
}
