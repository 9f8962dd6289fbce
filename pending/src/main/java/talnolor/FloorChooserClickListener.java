/*
 * On click, opens a bottom sheet dialog for choosing a floor on the FloorChooserView behind the
 * listener. The dialog's content is wired to the view's view model, its lifecycle owner and a
 * FloorSelectionHandler.
 */
package talnolor;

import android.view.View;

import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent;
import de.talnolor.maps.floorchooser.FloorChooserPanel;
import de.talnolor.maps.floorchooser.FloorChooserView;

public final class FloorChooserClickListener implements View.OnClickListener {
    public final FloorChooserPanel.Listener callback;

    public FloorChooserClickListener(FloorChooserPanel.Listener callback) {
        this.callback = callback;
    }

    public final void onClick(View view) {
        FloorChooserPanel.Listener callback = this.callback;
        // A null callback makes the click do nothing, and a non-null one must be a
        // FloorChooserListener or the cast throws.
        if (callback != null) {
            FloorChooserListener listener = (FloorChooserListener) callback;
            FloorChooserView floorChooserView = listener.view;
            // The sheet opens only once the view model exists and its floors value is set, so
            // clicks before the floors load are ignored.
            if (floorChooserView.viewModel != null && floorChooserView.viewModel.floors.getValue() != null) {
                FloorChooserView floorChooserView2 = listener.view;
                // Each qualifying click creates a new dialog and stores it in the view's
                // bottomSheet field, replacing any earlier reference.
                floorChooserView2.bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(floorChooserView2.getContext());
                FloorChooserBottomSheetContent floorChooserBottomSheetContent = new FloorChooserBottomSheetContent(listener.view.getContext());
                floorChooserBottomSheetContent.setup(listener.view.viewModel, listener.view.lifecycleOwner, new FloorSelectionHandler(listener.view));
                listener.view.bottomSheet.setContentView(floorChooserBottomSheetContent);
                listener.view.bottomSheet.show();
            }
        }
    }
}
