/*
 * Reuses Poolable instances from a deque holding at most 20, calling the subclass's create only
 * when the deque is empty.
 */
package talnolor;

import java.util.ArrayDeque;

public abstract class ObjectPool<T extends Poolable> {
    public final ArrayDeque pool;

    public abstract T create();

    public ObjectPool() {
        char[] chars = CharTables.CHARS;
        pool = new ArrayDeque(20);
    }

    public final T obtain() {
        T obtained = (T) pool.poll();
        if (obtained == null) {
            obtained = create();
        }
        return obtained;
    }

    public final void recycle(T item) {
        ArrayDeque deque = this.pool;
        if (deque.size() < 20) {
            // Items returned beyond 20 are dropped.
            deque.offer(item);
        }
    }
}
