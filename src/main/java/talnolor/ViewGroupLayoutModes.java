/*
 * Static helpers that pass the getting and setting of a ViewGroup's layout mode straight to the
 * view group.
 */
package talnolor;

import android.view.ViewGroup;

public final class ViewGroupLayoutModes {
    public static int getLayoutMode(ViewGroup viewGroup) {
        return viewGroup.getLayoutMode();
    }

    public static void setLayoutMode(ViewGroup viewGroup, int layoutMode) {
        viewGroup.setLayoutMode(layoutMode);
    }
}
