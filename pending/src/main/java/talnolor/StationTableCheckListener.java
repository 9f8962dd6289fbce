/*
 * Copies a switch's checked state into the station table options and sets the counterpart switch
 * to the opposite state. When a change listener is set, it also passes the new value to the host's
 * view model.
 */
package talnolor;

import android.widget.CompoundButton;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class StationTableCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final StationTableOverviewOptions options;

    public StationTableCheckListener(StationTableOverviewOptions stationTableOverviewOptions) {
        this.options = stationTableOverviewOptions;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        StationTableOverviewOptions stationTableOverviewOptions = this.options;
        stationTableOverviewOptions.checked = z;
        // Keeps the two switches opposite. setChecked notifies the counterpart's change listener
        // when its state actually changes.
        stationTableOverviewOptions.counterpartSwitch.setChecked(!z);
        // Assumes any listener set here is an OptionsChangeHandler; other types throw
        // ClassCastException.
        StationTableOverviewOptions.ChangeListener listener = stationTableOverviewOptions.changeListener;
        if (listener != null) {
            ((OptionsChangeHandler) listener).host.viewModel.checkedState.setValue(z);
        }
    }
}
