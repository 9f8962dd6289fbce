/*
 * Adapts an Android Handler to the Executor interface, so each submitted task is posted to that
 * handler's queue.
 */
package talnolor;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(LooperHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
