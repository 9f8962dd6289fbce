package talnolor;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * One function serves two actions chosen by kind. Kind 0 starts navigation on a
 * ConnectionDetailsScreen. Any other value selects a location and moves the pager one page
 * forward. The target and argument must match the kind, or the casts throw.
 */
public final class ConnectionDetailsClickAction implements UnaryFunction {
    public final int kind;
    public final ActionTarget target;

    public ConnectionDetailsClickAction(ActionTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        ActionTarget target = this.target;

        switch (kind) {
            case 0: {
                ConnectionDetailsScreen screen = (ConnectionDetailsScreen) target;
                NavigationManager navigation = (NavigationManager) o;
                int zeroValue = ConnectionDetailsScreen.zeroValue;
                screen.startNavigation(navigation);
                // Returns UnitValue here, but the other branch returns null.
                return UnitValue.INSTANCE;
            }
            default: {
                ScreenWithListener screen = (ScreenWithListener) target;
                Location location = (Location) o;
                int defaultId = ScreenWithListener.DEFAULT_ID;
                screen.selectLocation(location, false);
                NavigationHelper.from(screen).navigateTo(screen.pagerState.currentPage + 1);
                return null;
            }
        }
    }
}
