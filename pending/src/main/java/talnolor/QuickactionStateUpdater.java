/*
 * Adapts a Kotlin one-argument callback that receives a NavigationManager for the connection
 * details screen. Each call runs the screen's static availability check for the stored connection,
 * then writes the result to the quick action navigate button and to the screen's navigateEnabled
 * field. The screen and connection are fixed at construction.
 */
package talnolor;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import de.talnolor.data.Connection;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;

public final class QuickactionStateUpdater implements Function1 {
    public final ConnectionDetailsScreen screen;
    public final Connection connection;

    public QuickactionStateUpdater(ConnectionDetailsScreen connectionDetailsScreen, Connection connection) {
        this.screen = connectionDetailsScreen;
        this.connection = connection;
    }

    /**
     * Recomputes whether the connection can be navigated with the given manager, and stores the
     * result on the screen.
     */
    @Override
    public final Object invoke(Object obj) {
        boolean isNavigationAvailable;
        // The cast throws ClassCastException if the callback is given anything other than a
        // NavigationManager.
        NavigationManager navigationManager = (NavigationManager) obj;
        int i = ConnectionDetailsScreen.zeroValue;
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        // getClass throws NullPointerException if screen is null, before anything on the screen is
        // written.
        connectionDetailsScreen.getClass();
        isNavigationAvailable = ConnectionDetailsScreen.isNavigationAvailable(this.connection, navigationManager);
        QuickactionView quickactionView = connectionDetailsScreen.quickactionView;
        // navigateEnabled is set even when quickactionView is null.
        if (quickactionView != null) {
            quickactionView.setNavigateButtonState(isNavigationAvailable);
        }
        connectionDetailsScreen.navigateEnabled = isNavigationAvailable;
        // Function1 must return a value, so Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
