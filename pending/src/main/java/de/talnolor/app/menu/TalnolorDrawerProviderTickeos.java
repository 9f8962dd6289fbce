/*
 * Supplies the navigation drawer for the ticket library: every instance made through the public
 * constructor registers itself with TickeosLibrary as the drawer handler, and the library then
 * asks it for drawer views and action-bar toggles. Each drawer request builds a separate
 * inflator-only instance, which does not register. That instance builds the menu, gets a delegate
 * that opens and closes the given DrawerLayout, is sized to the drawer width and has "ticket_shop"
 * marked as selected. Entry clicks run the base handling first, then pass navigation entries
 * tagged "ticket_shop" on to onItemSelected.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryNavigationDrawerHandler;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import androidx.appcompat.app.ActionBarDrawerToggle;

@SuppressWarnings("deprecation")
public class TalnolorDrawerProviderTickeos extends TalnolorDrawerProvider implements TickeosLibraryNavigationDrawerHandler {

    /**
     * Creator used when a provider is rebuilt from a Parcel; it is typed to the base provider
     * class, so callers get a TalnolorDrawerProvider back.
     */
    @NonNull
    protected static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new TalnolorDrawerProviderTickeosCreator();

    @SuppressWarnings("unused")
    public TalnolorDrawerProviderTickeos() {
        // Passing false makes this public constructor register the new instance as the library's
        // drawer handler.
        this(false);
    }

    /**
     * constructor setup static {@link TickeosLibraryNavigationDrawerHandler}
     *
     * @param inflatorConstructor indicates if this object is only used to inflate the navigation menu.
     */
    private TalnolorDrawerProviderTickeos(boolean inflatorConstructor) {
        // Inflator instances skip registration; otherwise the throwaway instance built in
        // getNavigationDrawerLayout would become the library's handler each time a drawer is
        // built.
        if (!inflatorConstructor) {
            TickeosLibrary.setNavigationDrawerHandler(this);
        }
    }

    @NonNull
    public View getNavigationDrawerLayout(@NonNull Context context, @NonNull ViewGroup container, @NonNull DrawerLayout drawerLayout) {
        // The delegate lets the menu open and close this specific DrawerLayout.
        DrawerLayoutMenuDelegate menuDelegate = new DrawerLayoutMenuDelegate(drawerLayout);
        // create menu
        TalnolorDrawerProviderTickeos inflator = new TalnolorDrawerProviderTickeos(true);
        // The context is cast to Activity here and below, so a non-Activity context fails with
        // ClassCastException.
        ViewGroup navigationMenu = (ViewGroup) inflator.getNavigationMenu((Activity) context, menuDelegate);
        inflator.navigationDelegate = new MainNavigationHandler((Activity) context);

        // set layout params
        navigationMenu.setLayoutParams(new ViewGroup.LayoutParams(getDrawerWidth((Activity) context), ViewGroup.LayoutParams.MATCH_PARENT));

        // isEosTag accepts only "ticket_shop", so both branches yield "ticket_shop": a null or any
        // other activeTag falls back to it.
        String selectedItemTag = isEosTag(activeTag) ? activeTag : "ticket_shop";
        inflator.updateSelectedItem(selectedItemTag);

        return navigationMenu;
    }

    @NonNull
    @Override
    public View getNavigationDrawerLayout(@NonNull Context context, @NonNull ViewGroup container, @NonNull DrawerLayout drawerLayout, int position) {
        return getNavigationDrawerLayout(context, container, drawerLayout);
    }

    private boolean isEosTag(String tag) {
        // Calling equals on the literal returns false for a null tag instead of throwing.
        return "ticket_shop".equals(tag);
    }

    @NonNull
    @Override
    public ActionBarDrawerToggle getActionBarDrawerToggle(@NonNull Activity activity, @Nullable DrawerLayout drawerLayout) {
        return new NavigationDrawerManager.MyDrawerToggle(activity, drawerLayout, 0, 0);
    }

    @Override
    public void onEntryClicked(@NonNull Context context, @NonNull ClickableMenuEntry menuEntry) {
        // Base click handling runs before the ticket-shop check, so onItemSelected only adds to
        // the normal navigation.
        super.onEntryClicked(context, menuEntry);

        if (menuEntry instanceof NavigationMenuEntry) {
            NavigationMenuEntry navigationMenuEntry = (NavigationMenuEntry) menuEntry;
            if (isEosTag(navigationMenuEntry.getTag())) {
                onItemSelected(context, navigationMenuEntry.getTag());
            }
        }
    }

    /**
     * Adapts MenuActionDelegate to a DrawerLayout, so menu code can show or hide the drawer
     * without holding the layout itself.
     */
    public static final class DrawerLayoutMenuDelegate implements MenuActionDelegate {

        @NonNull
        public final DrawerLayout drawerLayout;

        public DrawerLayoutMenuDelegate(@NonNull DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public final void showMenu() {
            drawerLayout.open();
        }

        @Override
        public final void hideMenu() {
            // closeDrawers closes every open drawer in the layout, not just the one opened by
            // showMenu.
            drawerLayout.closeDrawers();
        }
    }
}
