package talnolor;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * e3 callback that, for any view, calls the side sheet behavior's y with the stored state and
 * reports true.
 */
public final class SideSheetHideListener implements e3 {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetHideListener(SideSheetBehavior sideSheetBehavior, int state) {
        this.behavior = sideSheetBehavior;
        this.state = state;
    }

    @Override
    public final boolean a(View view) {
        int i = SideSheetBehavior.F;
        this.behavior.y(this.state);
        return true;
    }
}
