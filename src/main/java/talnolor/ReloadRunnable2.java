/*
 * Starts navigation for the stored connection, using the receiver's pending navigation manager and
 * its current trip settings.
 */
package talnolor;

import de.talnolor.data.Connection;

public final class ReloadRunnable2 implements Runnable {
    public final NavigationPushReceiver owner;
    public final Connection data;

    public ReloadRunnable2(NavigationPushReceiver receiver, Connection data) {
        this.owner = receiver;
        this.data = data;
    }

    @Override
    public final void run() {
        NavigationManager navigationManager = owner.pendingSearch;
        // Settings are read when the runnable runs, not when it is built.
        TripRequest tripRequest = navigationManager.getSettings();
        navigationManager.beginNavigation(data, tripRequest);
    }

}
