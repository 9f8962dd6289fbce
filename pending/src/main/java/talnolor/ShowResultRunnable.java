/*
 * When run, posts a ShowResultTask for the stored screen and subscription result onto the screen's
 * content view, so the task runs later from that view's message queue.
 */
package talnolor;

public final class ShowResultRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final de.talnolor.data.SubscriptionResult result;

    public ShowResultRunnable(PushSubscriptionsFragment screen, de.talnolor.data.SubscriptionResult result) {
        this.screen = screen;
        this.result = result;
    }

    @Override
    public final void run() {
        int defaultId = PushSubscriptionsFragment.DEFAULT_ID;
        PushSubscriptionsFragment screen = this.screen;
        screen.contentView.post(new ShowResultTask(screen, result));
    }
}
