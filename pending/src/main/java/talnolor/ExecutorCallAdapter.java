/*
 * Call adapter that reports a fixed response type. When a callback executor was supplied, adapt
 * wraps each call in a CallbackCall bound to that executor; with a null executor the call is
 * returned unchanged.
 */
package talnolor;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Wraps a {@link Call} together with the callback executor, if one is set.
 */
public final class ExecutorCallAdapter implements CallAdapter<Object, ResultCall<?>> {
    public final Type responseType;
    public final Executor callbackExecutor;

    public ExecutorCallAdapter(Type responseType, Executor callbackExecutor) {
        this.responseType = responseType;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final Type responseType() {
        return responseType;
    }

    @Override
    public final Object adapt(Call call) {
        return callbackExecutor != null ? new CallAdapterFactory.CallbackCall<>(callbackExecutor, call)
                : call;
    }
}
