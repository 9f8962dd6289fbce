/*
 * Creates threads named by a fixed prefix, chosen by useWmPrefix, followed by a shared counter.
 */
package talnolor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCount;
    public final boolean useWmPrefix;

    public WorkerThreadFactory(boolean useWmPrefix) {
        this.useWmPrefix = useWmPrefix;
        this.threadCount = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable r) {
        String prefix = this.useWmPrefix ? "WM.task-" : "androidx.work-";
        // incrementAndGet makes numbering start at 1 and stay unique across concurrent callers.
        return new Thread(r, TextBuilder.start(prefix).append(threadCount.incrementAndGet()).toString());
    }
}
