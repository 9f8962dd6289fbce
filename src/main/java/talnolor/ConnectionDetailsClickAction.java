package talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One function serves actions chosen by kind. Kind 0 starts navigation on a
 * ConnectionDetailsScreen with the navigation manager it is given. The target and argument must
 * match the kind, or the casts throw; the other kind's owner (a pager screen choosing locations) is
 * not in the app.
 */
public final class ConnectionDetailsClickAction implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public ConnectionDetailsClickAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0: {
                ConnectionDetailsScreen screen = (ConnectionDetailsScreen) target;
                NavigationManager navigation = (NavigationManager) argument;
                int zeroValue = ConnectionDetailsScreen.zeroValue;
                screen.startNavigation(navigation);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
