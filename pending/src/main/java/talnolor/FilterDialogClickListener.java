/*
 * Handles a choice in a stop-range dialog. It reads the chosen option's integer and checks it
 * against the journey's stop count. The result is stored as the view model's from index, the to
 * index is pushed forward when needed, and the dialog is dismissed.
 */
package talnolor;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public final class FilterDialogClickListener implements DialogInterface.OnClickListener {
    public final StopRangeHost host;
    public final ArrayAdapter adapter;

    public FilterDialogClickListener(StopRangeHost host, StopRangeHost.OptionAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StopRangeViewModel vm = this.host.viewModel;
        int maxStopIdx;
        // The adapter item at which must be an OptionItem holding an Integer, otherwise a cast
        // throws.
        int intValue = ((Integer) ((OptionItem) this.adapter.getItem(which)).value).intValue();
        de.talnolor.data.Journey journey = vm.journey.getValue();
        // Without a journey or a stop sequence, the bound is Integer.MAX_VALUE, so any
        // non-negative choice passes.
        if (journey != null) {
            de.talnolor.data.StopSequence stopSequence = journey.prevStopIndex;
            if (stopSequence == null) {
                maxStopIdx = Integer.MAX_VALUE;
            } else {
                maxStopIdx = ListsHelper.count(stopSequence);
            }
        } else {
            maxStopIdx = Integer.MAX_VALUE;
        }
        Integer maybeFrom = Integer.valueOf(intValue);
        Integer valueOrNull = Integer.valueOf(maxStopIdx);
        int intValue2 = maybeFrom.intValue();
        boolean inRange = false;
        if (intValue2 >= 0 && intValue2 < valueOrNull.intValue()) {
            inRange = true;
        }
        if (!inRange) {
            maybeFrom = null;
        }
        // A choice that is negative or at or beyond the stop count falls back to 0. Choosing 7
        // with 5 stops stores 0.
        int idx = maybeFrom != null ? maybeFrom.intValue() : 0;
        vm.fromIndex.setValue(Integer.valueOf(idx));
        Integer currentMaxStopIdx = (Integer) vm.toIndex.getValue();
        // The to index is kept above the from index, and an unset to index counts as 0. A from
        // index of 3 with to unset or at 3 sets to to 4.
        if (idx >= (currentMaxStopIdx != null ? currentMaxStopIdx.intValue() : 0)) {
            vm.toIndex.setValue(Integer.valueOf(idx + 1));
        }
        dialog.dismiss();
    }
}
