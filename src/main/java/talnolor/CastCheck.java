/*
 * Throws ClassCastException for any non-null argument; only null passes.
 */
package talnolor;

public final class CastCheck {
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
