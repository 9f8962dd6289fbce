/*
 * Turns a FailedState into a failure result from its cause; anything else passes through
 * unchanged.
 */
package talnolor;

public final class ValueUnwrapper {
    public static final Object unwrap(Object obj) {
        return obj instanceof FailedState ? FailureResults.create(((FailedState) obj).cause) : obj;
    }
}
