/*
 * Counter starting at zero, updated atomically through its AtomicInteger.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCounter {
    public final AtomicInteger counter;

    public RefCounter() {
        this.counter = new AtomicInteger(0);
    }
}
