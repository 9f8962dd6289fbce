/*
 * Thread factory that wraps each task in a RunnableWrapper, lets the JDK default factory create
 * the thread, then renames it, so every thread it makes carries the same name.
 */
package talnolor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String str) {
        this.threadName = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        RunnableWrapper runnableWrapper = new RunnableWrapper(runnable);
        Thread newThread = this.defaultFactory.newThread(runnableWrapper);
        newThread.setName(this.threadName);
        return newThread;
    }
}
