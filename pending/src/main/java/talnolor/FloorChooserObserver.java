/*
 * Observer that, on each change, copies the view model's current selected floor into the floor
 * adapter and redraws the whole list.
 */
package talnolor;

import androidx.lifecycle.Observer;

import de.talnolor.maps.floorchooser.FloorAdapter;
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent;

public final class FloorChooserObserver implements Observer {
    public final FloorChooserBottomSheetContent content;

    public FloorChooserObserver(FloorChooserBottomSheetContent floorChooserBottomSheetContent) {
        this.content = floorChooserBottomSheetContent;
    }

    @Override
    public final void onChanged(Object obj) {
        MapMarkerData mapMarkerData = (MapMarkerData) obj;
        FloorChooserBottomSheetContent floorChooserBottomSheetContent = this.content;
        FloorAdapter adapter = floorChooserBottomSheetContent.adapter;
        // Reads the selection from the view model instead of the emitted value, so the adapter
        // follows the latest selected floor.
        adapter.selectedFloor = floorChooserBottomSheetContent.viewModel.selectedFloor.getValue();
        // Rebinds every row, so both the old and the new selected floor repaint.
        adapter.notifyDataSetChanged();
    }
}
