/*
 * Thread-local whose value starts at Long 0 on each thread's first get.
 */
package talnolor;

public final class LongThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return Long.valueOf(0);
    }
}
