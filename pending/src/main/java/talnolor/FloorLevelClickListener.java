/*
 * Handles a click on one floor entry: when a floor listener is set, it records the entry's
 * MapMarkerData as the chooser view's selected floor and then hands it to each registered
 * floor-selected listener.
 */
package talnolor;

import android.view.View;

import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.maps.floorchooser.FloorListAdapter;

import java.util.Iterator;

public final class FloorLevelClickListener implements View.OnClickListener {
    public final FloorListAdapter.OnFloorClickListener listener;
    public final MapMarkerData level;

    public FloorLevelClickListener(FloorListAdapter.OnFloorClickListener listener, MapMarkerData level) {
        this.listener = listener;
        this.level = level;
    }

    @Override
    public final void onClick(View view) {
        FloorListAdapter.OnFloorClickListener clickListener = this.listener;
        if (clickListener != null) {
            // The listener must be a FloorClickForwarder or this cast throws ClassCastException;
            // the forwarder is used only to reach its FloorChooserView.
            FloorClickForwarder forwarder = (FloorClickForwarder) clickListener;
            FloorChooserView floorChooserView = forwarder.chooserView;
            // postValue hands the value to LiveData observers later on the main thread, so the
            // listeners in the loop below can run before those observers see the new floor.
            floorChooserView.viewModel.selectedFloor.postValue(this.level);
            Iterator it = floorChooserView.floorListeners.iterator();
            while (it.hasNext()) {
                ((FloorChooserView.FloorSelectedListener) it.next()).onFloorSelected(this.level);
            }
        }
    }
}
