/*
 * Lifecycle callback registered with its host under the tag TaskOnStopCallback. When h runs, it
 * cancels every StopListener still reachable through the weak references in listeners, then
 * empties the list.
 */
package talnolor;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class StopCallbackDispatcher extends LifecycleCallback {
    public final ArrayList listeners = new ArrayList();

    public StopCallbackDispatcher(CallbackHost host) {
        super(host);
        host.addCallback("TaskOnStopCallback", this);
    }

    @Override
    public final void h() {
        // Iteration and clearing happen under the list's lock. Listeners that have already been
        // collected are skipped, and clearing keeps the next h call from cancelling the same ones.
        synchronized (this.listeners) {
            for (WeakReference reference : (ArrayList<WeakReference>) this.listeners) {
                StopListener stopListener = (StopListener) reference.get();
                if (stopListener != null) {
                    stopListener.cancel();
                }
            }
            this.listeners.clear();
        }
    }
}
