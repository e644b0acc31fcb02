// Stand-in for the sign-in service support code: equality and hash helpers.
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOf(Object[] values) {
        return Arrays.hashCode(values);
    }
}
