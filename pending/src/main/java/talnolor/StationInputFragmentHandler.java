/*
 * Adds station-board input checks in front of StationInputHandler. Validation fails early when no
 * location is set. A search is rejected when the chosen station's name equals the name of any of
 * the profile's possible destinations. Errors go to errorHandler with an InputValidationError;
 * otherwise the base method runs.
 */
package talnolor;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class StationInputFragmentHandler extends StationInputHandler {
    public StationInputFragmentHandler(FragmentActivity activity, ScreenLifecycleOwner owner, ScreenNavigator screenNavigator, ResultLauncher resultLauncher, FragmentManager fragmentManager, StboardProfile stboardProfile, StationInputHandler.Callback callback) {
        super(activity, owner, screenNavigator, resultLauncher, fragmentManager, stboardProfile, callback);
    }

    @Override
    public final void startSearch() {
        boolean isDestination;
        RequestParams params = this.requestParams;
        String name = params.location.name;
        // The cast requires requestParams to be a StboardProfile.
        Location[] destinations = ((StboardProfile) params).possibleDestinations;
        int length = destinations.length;
        int i = 0;
        // Linear scan compared by name only, so different locations that share a name count as
        // equal. An empty array means no match. A null name throws.
        while (true) {
            if (i >= length) {
                isDestination = false;
                break;
            } else if (name.equals(destinations[i].name)) {
                isDestination = true;
                break;
            } else {
                i++;
            }
        }
        if (isDestination) {
            errorHandler.showError(params, InputValidationError.INPUT_EQUIVALENT_STATIONTABLE, null);
        } else {
            super.startSearch();
        }
    }

    @Override
    public final void validateInput() {
        RequestParams params = this.requestParams;
        // A missing location is reported here, before any base check runs.
        if (params.location == null) {
            errorHandler.showError(params, InputValidationError.INPUT_INCOMPLETE_STATION, null);
        } else {
            super.validateInput();
        }
    }
}
