/*
 * Contract for the host to build the navigation drawer. It supplies the drawer toggle for an
 * activity, and the view shown in the drawer for a given context, container, drawer and layout id.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

public interface TickeosLibraryNavigationDrawerHandler {
    ActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout);

    View getNavigationDrawerLayout(Context context, ViewGroup container, DrawerLayout drawerLayout, final int layoutId);
}
