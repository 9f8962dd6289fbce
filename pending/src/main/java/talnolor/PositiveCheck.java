/*
 * Returns Boolean true only when the Integer argument is greater than zero.
 */
package talnolor;

public final class PositiveCheck implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(((Integer) obj).intValue() > 0);
    }
}
