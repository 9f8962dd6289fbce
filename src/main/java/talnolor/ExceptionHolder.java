/*
 * Wraps one Throwable in a final field, storing whatever value is passed, null included.
 */
package talnolor;

public final class ExceptionHolder {
    public final Throwable throwable;

    public ExceptionHolder(Throwable throwable) {
        this.throwable = throwable;
    }
}
