/*
 * Reacts to item selection in an adapter view by clearing the listSelectionHidden flag on the
 * PopupListView held by the stored object.
 */
package talnolor;

import android.view.View;
import android.widget.AdapterView;

public final class ToolbarItemSelectionListener implements AdapterView.OnItemSelectedListener {
    public final androidx.appcompat.widget.c toolbar;

    public ToolbarItemSelectionListener(androidx.appcompat.widget.c popup) {
        this.toolbar = popup;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        androidx.appcompat.widget.c popup = this.toolbar;
        // -1 is AdapterView.INVALID_POSITION; that position, or a null list view, leaves the flag
        // unchanged.
        if (i != -1) {
            PopupListView listView = popup.h;
            if (listView != null) {
                listView.listSelectionHidden = false;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
