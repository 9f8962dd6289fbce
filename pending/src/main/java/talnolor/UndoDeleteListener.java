/*
 * On swipe, replaces the fragment's request state with a new one that keeps only its location,
 * filter and profile. It then shows a snackbar whose undo action restores the previous state.
 */
package talnolor;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.material.SnackbarUtils;

public final class UndoDeleteListener implements HorizontalSwipeLayout.OnSwipeListener {
    public final StationTableRequestFragment owner;

    public UndoDeleteListener(StationTableRequestFragment stationTableRequestFragment) {
        this.owner = stationTableRequestFragment;
    }

    @Override
    public final void onSwiped(HorizontalSwipeLayout horizontalSwipeLayout) {
        StationTableRequestFragment stationTableRequestFragment = this.owner;
        StateStore store = stationTableRequestFragment.locationProvider;
        // The old state is captured before setValue so the undo action can put it back.
        RequestState previous = (RequestState) store.getValue();
        RequestStateBase current = (RequestState) store.value;
        store.setValue(new RequestState(current.location, current.filter, current.profile));

        Snackbar createSnackbar = SnackbarUtils.createSnackbar(stationTableRequestFragment.rootLayout,
                stationTableRequestFragment.getResources().getText(R.string.haf_undo_delete_option), -1);
        createSnackbar.setAction(R.string.haf_undo, new SwipeUndoClickListener(0, stationTableRequestFragment, previous));
        createSnackbar.show();
    }
}
