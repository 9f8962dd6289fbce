package de.rendavia.mticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the host app's tab bar shown at the bottom of the shop's screens.
 */
public interface TickeosLibraryTabBarHandler {
    View getTabBarLayout(Activity activity, ViewGroup container);
}
