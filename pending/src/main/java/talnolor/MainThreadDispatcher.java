/*
 * Delivers tracking events by posting a ListenerNotifier for this dispatcher and the listener to
 * the UI thread; the event argument is not handed to the notifier.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

final public class MainThreadDispatcher extends EventDispatcher {
    public final Context context;

    public MainThreadDispatcher(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void dispatch(final TrackingEvent event, final TrackingListener trackingListener) {
        AppUtils.runOnUiThread(new ListenerNotifier(this, trackingListener));
    }
}
