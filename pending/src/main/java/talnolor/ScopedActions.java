/*
 * Interface for actions bound to a scope, event context and duration, whose default methods run
 * the given blocks directly.
 */
package talnolor;

public interface ScopedActions extends TextLayoutConfig {
    ScopeConfig getScope();

    EventContext getContext();

    long getDuration();

    Object dispatch(EventPass pass, PassHandler handler);

    /**
     * The default ignores the delay and invokes the block at once with this and the callback.
     */
    default Object runWithDelay(long delay, DelayBlock block, SuspendCallback callback) {
        return block.invoke(this, callback);
    }

    /**
     * The default ignores the timeout and runs the block immediately with this and the callback.
     */
    default <T> Object runWithTimeout(long timeout, ScopeBlock<? super ScopedActions, ? super SuspendCallback<? super T>, ? extends Object> block, SuspendCallback<? super T> callback) {
        return block.invoke(this, callback);
    }

    /**
     * Default timeout is Size2.ZERO unless an implementation overrides it.
     */
    default long getDefaultTimeout() {
        Size2.Companion companion = Size2.Companion;
        return Size2.ZERO;
    }

    /**
     * Dispatches the handler on the Main event pass.
     */
    static Object awaitMainDispatch(ScopedActions scopedActions, PassHandler handler) {
        return scopedActions.dispatch(EventPass.Main, handler);
    }
}
