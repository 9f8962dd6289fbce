/*
 * Base activity that builds the library's screen frame: onCreate picks one of four layouts
 * depending on which of the drawer and tab bar handlers TickeosLibrary returns, then wires the
 * toolbar, drawer, tab bar, fragment manager, navigation controller and cookie handling. The
 * drawer toggle made in addDrawerLayout is shared by onConfigurationChanged, onPostCreate and
 * onOptionsItemSelected, each of which skips it when it is null. Cookies are set up in onCreate
 * and saved on every onPause through the same MaintenanceCookieStore singleton. The override
 * configuration is forced to match the base configuration except for uiMode.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.app.MobileShopActivity;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.TickeosCookieManager;
import de.rendavia.mticket.view.NavigationViewController;
import de.tickeos.mobile.android.R;

import androidx.appcompat.app.ActionBarDrawerToggle;
import haf.CrashLogWriter;
import talnolor.CrashReporter;

import java.net.CookieHandler;

/**
 * Subclasses can use mFragmentManager and mNavigationController only after super.onCreate has
 * returned, because both are created there.
 */
public abstract class TickeosFragmentActivity extends MobileShopActivity {

    public static final String TAG = "TickeosFragmentActivity";

    protected EosFragmentManager mFragmentManager;
    private DrawerLayout mDrawer;
    protected NavigationViewController mNavigationController;
    private ActionBarDrawerToggle mToggle;

    /**
     * Called only from onCreate when a drawer handler exists, which is also the only case where a
     * drawer layout was chosen, so the lookup of tickeos_drawer_layout depends on that pairing.
     */
    private void addDrawerLayout(TickeosLibraryNavigationDrawerHandler drawerHandler) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        mDrawer = (DrawerLayout) findViewById(R.id.tickeos_drawer_layout);
        mDrawer.setScrimColor(EosViewUtils.getThemeColor(this, R.attr.eos_ms_tickeos_drawer_scrim_color));
        ViewGroup navigationContainer = (ViewGroup) findViewById(R.id.tickeos_navigation_container);
        // The TICKETING ordinal is passed as the domain, which the base drawer handler ignores.
        View nav = drawerHandler.getNavigationDrawerLayout(this, navigationContainer, mDrawer, TickeosLibraryDomain.TICKETING.ordinal());
        navigationContainer.addView(nav);

        mToggle = drawerHandler.getActionBarDrawerToggle(this, mDrawer);
        if (mToggle != null) {
            // In back-button mode the drawer indicator is turned off and the toggle is not
            // registered as a drawer listener, so a home tap is handled by the back branch of
            // onOptionsItemSelected.
            if (TickeosLibraryInternal.sActionBarDrawerToggleIsBackButton) {
                mToggle.setDrawerIndicatorEnabled(false);
            } else {
                mDrawer.addDrawerListener(mToggle);
            }
        }
    }

    private void addTabBarLayout(TickeosLibraryTabBarHandler libraryTabBarHandler) {
        Log.i(TAG, "addTabBarLayout()");

        ViewGroup tabView = (ViewGroup) findViewById(R.id.tabViewStub);
        // Logs and returns without adding anything, so the activity still runs without a tab bar.
        if (tabView == null || libraryTabBarHandler == null) {
            LogCat.e(TAG, "ERROR tabViewStub == " + tabView + " or ERROR tabBarHandler == " + libraryTabBarHandler);
            return;
        }

        View tabBarLayout = libraryTabBarHandler.getTabBarLayout(this, tabView);
        if (tabBarLayout == null) {
            LogCat.e(TAG, "ERROR tabBarHandler.getTabBarLayout(this, tabView) == null");
        } else {
            tabView.addView(tabBarLayout);
        }
    }

    /**
     * Sets the process-wide default handler, so each onCreate replaces the previous one with a new
     * CrashReporter whose only listed handler is a CrashLogWriter bound to the application
     * context.
     */
    private void setExceptionHandler() {
        final CrashReporter uncaughtExceptionHandler = new CrashReporter();
        final CrashLogWriter logWriter = new CrashLogWriter(getApplicationContext());
        uncaughtExceptionHandler.handlers.add(logWriter);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        // Copies the whole base configuration into the override and keeps only the caller's
        // uiMode, so the override differs from the base at most in uiMode; a null override reaches
        // super unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Must follow super.attachBaseContext because applyOverrideConfiguration reads
        // getBaseContext(); the fresh Configuration contributes only its uiMode.
        applyOverrideConfiguration(new Configuration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // mToggle is null when there is no drawer handler or when the handler returned no toggle.
        if (mToggle != null) {
            mToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before library init so that failures in the rest of the setup already reach
        // the crash log.
        setExceptionHandler();

        TickeosLibraryInternal.init(getApplicationContext());

        TickeosLibraryNavigationDrawerHandler drawerHandler = TickeosLibrary.getNavigationDrawerHandler();
        TickeosLibraryTabBarHandler libraryTabBarHandler = TickeosLibrary.getTabBarHandler();

        // Both handlers give the drawer-and-tab-bar layout, one of them gives its own layout, and
        // neither gives the plain layout.
        if (libraryTabBarHandler != null && drawerHandler != null) {
            setContentView(R.layout.eos_ms_tickeos_activity_drawer_and_tabbar);
        } else if (libraryTabBarHandler != null) {
            setContentView(R.layout.eos_ms_tickeos_activity_tabbar);
        } else if (drawerHandler != null) {
            setContentView(R.layout.eos_ms_tickeos_activity_drawer);
        } else {
            setContentView(R.layout.eos_ms_tickeos_activity);
        }

        // Not every layout is relied on to contain a toolbar, so the support action bar is only
        // set when one is found.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tickeos_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // drawer
        if (drawerHandler != null) {
            addDrawerLayout(drawerHandler);
        }

        // tab bar
        if (libraryTabBarHandler != null) {
            addTabBarLayout(libraryTabBarHandler);
        }

        // fragment manager
        mFragmentManager = new EosFragmentManager(this, getSupportFragmentManager(), R.id.tickeos_fragment_container);

        // navigation controller
        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.tickeos_fragment_container);
        // Uses the same container id that the fragment manager was given just above.
        mNavigationController = new NavigationViewController(this, fragmentContainer);

        // cookie stuff
        CookieSyncManager.createInstance(getApplicationContext());
        // WebView cookies are accepted here, while the java.net cookie handling below goes through
        // the persistent store.
        CookieManager.getInstance().setAcceptCookie(true);
        MaintenanceCookieStore cookieStore = MaintenanceCookieStore.getInstance();
        cookieStore.init(getApplicationContext());
        // The default CookieHandler is process-wide, and onPause later asks TickeosCookieManager
        // for the same store-backed instance to save cookies.
        CookieHandler.setDefault(TickeosCookieManager.getInstance(cookieStore));

        setStatusBarGradiant();
    }

    /**
     * The convention is inverted: false means the drawer was acted on and back handling should
     * stop. true means there is no drawer, or mDrawer.isOpen() is false.
     */
    public boolean onDrawerBackPressed() {
        if (mDrawer != null && mDrawer.isOpen()) {
            mDrawer.closeDrawers();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In back-button mode a home tap runs onBackPressed before the toggle gets to see it.
        if (TickeosLibraryInternal.sActionBarDrawerToggleIsBackButton && item != null && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (mToggle != null && mToggle.onOptionsItemSelected(item)) {
            // click handled by toggle? -> return true
            return true;
        }

        // click not handled? -> call super
        // (can perform ActionBar stuff, ...)
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Cookies are written out before super.onPause so that they are saved each time the
        // activity leaves the foreground.
        final TickeosCookieManager cookieManager = TickeosCookieManager.getInstance(MaintenanceCookieStore.getInstance());
        cookieManager.storeCookies();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Run after onPostCreate so that the indicator matches the drawer state restored with the
        // views.
        if (mToggle != null) {
            mToggle.syncState();
        }
    }

    public void setStatusBarGradiant() {
        final Window window = getWindow();
        // The drawable is looked up by name, the name coming from the active backend's
        // getStatusBarFile.
        final int gradiant = ResourceUtils.getIdentifier(getResources(), BackendManager.getActiveBackend().getStatusBarFile(), "drawable");
        final Drawable background = getResources().getDrawable(gradiant);
        // This flag lets the window draw behind the system bars, so the background drawable also
        // shows under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(background);
    }

}
