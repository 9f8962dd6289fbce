/*
 * Feeds the results of a nearby-departures load into the home module view. Errors and cancellation
 * set the view's empty text, and loaded locations are always stored and are also pushed to the
 * view when refreshing is enabled.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.List;

public final class NearbyDeparturesListener implements DataLoadListener {
    public final HomeModuleNearbyDeparturesView view;

    public NearbyDeparturesListener(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(ErrorMessage errorMessage) {
        this.view.emptyText = ErrorMessageFormatter.formatErrorForOutput(this.view.getContext(), errorMessage);
    }

    @Override
    public final void onCancel() {
        this.view.emptyText = this.view.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public final void onDataLoaded(List<Location> list) {
        // When updateLocations returns false the message is refreshed instead; with refresh
        // disabled, only the pending flag is cleared.
        if (this.view.refreshEnabled) {
            if (!this.view.updateLocations(list)) {
                this.view.updateMessage();
            }
        } else {
            this.view.refreshPending = false;
        }
        // The list is stored after either branch, so the view always keeps the latest result.
        this.view.locations = list;
    }
}
