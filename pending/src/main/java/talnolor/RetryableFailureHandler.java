/*
 * Handler whose M accepts every HandledException and passes any other throwable to E.
 */
package talnolor;

public final class RetryableFailureHandler<T> extends wb8<T> {
    @Override
    public final boolean M(Throwable th) {
        return th instanceof HandledException ? true : E(th);
    }

    protected RetryableFailureHandler() {
        super(null, null);
    }
}
