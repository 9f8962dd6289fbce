/*
 * Holds a coroutine context and two parallel arrays of the given size, both initially all null,
 * with an index that starts at 0.
 */
package talnolor;

public final class CallBuffer {
    public int index;
    public final CoroutineContext scope;
    public final Object[] values;
    public final ContextElement<Object>[] serializers;

    public CallBuffer(CoroutineContext coroutineContext, int size) {
        this.scope = coroutineContext;
        this.values = new Object[size];
        this.serializers = new ContextElement[size];
    }
}
