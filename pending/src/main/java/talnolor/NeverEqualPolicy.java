/*
 * Equality policy that treats every pair of values as different, even an object compared with
 * itself.
 */
package talnolor;

public final class NeverEqualPolicy implements EqualityPolicy<Object> {
    public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

    @Override
    public final boolean isEqual(Object a, Object b) {
        return false;
    }

    public final String toString() {
        return "NeverEqualPolicy";
    }
}
