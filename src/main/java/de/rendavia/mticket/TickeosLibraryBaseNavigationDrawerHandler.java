/*
 * Base class for drawer handlers: the four-argument getNavigationDrawerLayout, which the activity
 * calls, drops the domain and forwards to the three-argument one. A subclass therefore overrides
 * either one, and if it overrides neither, the call throws UnsupportedOperationException. The
 * toggle factory stays abstract.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

public abstract class TickeosLibraryBaseNavigationDrawerHandler implements TickeosLibraryNavigationDrawerHandler {

    public View getNavigationDrawerLayout(Context con, ViewGroup navigationContainer, DrawerLayout drawerLayout) {
        throw new UnsupportedOperationException("Make sure to override one of the getNavigationDrawerLayout methods.");
    }

    @Override
    public View getNavigationDrawerLayout(Context con, ViewGroup navigationContainer, DrawerLayout drawerLayout, int domain) {
        return getNavigationDrawerLayout(con, navigationContainer, drawerLayout);
    }

    /**
     * @return an instance of {@link ActionBarDrawerToggle}
     */
    @Override
    public abstract ActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawer);
}
