/*
 * Observer whose reaction depends on kind. With 0, the target is treated as a ConnectionMapScreen
 * and an observed non-null SelectionRequest turns selection on in its view model. With any other
 * value, the target must be a PushSubscriptionsFragment, which receives the observed list. A
 * target of the wrong type fails with ClassCastException when the first change arrives.
 */
package talnolor;

import de.talnolor.map.screen.MapScreen;

import java.util.List;

public final class ChangeListener implements Observer {
    public final TalnolorView target;
    public final int kind;

    public ChangeListener(TalnolorView talnolorView, int i) {
        this.kind = i;
        this.target = talnolorView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MapScreen mapScreen = (ConnectionMapScreen) this.target;
                SelectionRequest request = (SelectionRequest) obj;
                int i = ConnectionMapScreen.DEFAULT_MODE;
                // A null request does nothing beyond the null check on the screen.
                if (request != null) {
                    mapScreen.getViewModel().setSelectionActive(true);
                    return;
                } else {
                    mapScreen.getClass();
                    return;
                }
            default:
                PushSubscriptionsFragment fragment = (PushSubscriptionsFragment) this.target;
                // The observed list is shown together with the view model's current subscriptions.
                fragment.newsSection.setItems((List) obj, fragment.viewModel.subscriptions);
                return;
        }
    }
}
