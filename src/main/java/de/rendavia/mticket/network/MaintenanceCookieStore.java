package de.rendavia.mticket.network;

import android.content.Context;
import android.util.Pair;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

/**
 * The {@code MaintenanceCookieStore} handles the saving/loading of the maintenance cookie.
 */
public final class MaintenanceCookieStore {

    private static final String TAG = "MaintenanceCookieStore";

    /** singleton instance */
    private static MaintenanceCookieStore instance = null;

    /** the maintenance cookie stored here */
    private Pair<String, String> maintenanceCookie;

    /** has this instance been initialized with some {@link Context} */
    private boolean isInitialized = false;

    /**
     * Returns the singleton instance of this class.
     *
     * @return the singleton instance
     */
    public static MaintenanceCookieStore getInstance() {
        // The instance is created on first use and reused after that.
        if (instance == null) {
            instance = new MaintenanceCookieStore();
        }
        return instance;
    }

    /**
     * Deletes the stored maintenance cookie.
     *
     * @param context A {@link Context} to access the {@link android.content.SharedPreferences}
     */
    public void delete(Context context) {

        // Removes both stored parts and the in-memory copy. isInitialized is left unchanged, so an
        // initialized store then returns null without logging.
        SharedPrefs.removeValue(context, MobileShopPrefKey.MAINTENANCE_COOKIE_NAME);
        SharedPrefs.removeValue(context, MobileShopPrefKey.MAINTENANCE_COOKIE_VALUE);

        maintenanceCookie = null;
    }

    /**
     * Returns the maintenance cookie. This method assumes that {@link #init(Context)} or
     * {@link #save(Pair, Context)} was already called (otherwise an error is logged and null
     * returned).
     *
     * @return the maintenance cookie, or {@code null} if no maintenance cookie is stored
     */
    public Pair<String, String> getMaintenanceCookie() {
        // null has two meanings here: the store is not initialized, which is logged, or no cookie
        // is stored.
        if (isInitialized) {
            return maintenanceCookie;
        }

        LogCat.e(TAG, "MaintenanceStore not initialized. Call init(Context) or save(Pair, Context) first.");
        return null;
    }

    /**
     * Loads the maintenance cookie from the {@link android.content.SharedPreferences} into this
     * {@code MaintenanceCookieStore}.
     *
     * @param context A {@link Context} to access the {@link android.content.SharedPreferences}
     */
    public void init(Context context) {

        String cookieName = SharedPrefs.readString(context, MobileShopPrefKey.MAINTENANCE_COOKIE_NAME, "");
        String cookieValue = SharedPrefs.readString(context, MobileShopPrefKey.MAINTENANCE_COOKIE_VALUE, "");

        // If either the name or the value is empty, the store has no cookie, even when the other
        // part is stored.
        if (cookieName.equals("") || cookieValue.equals("")) {
            this.maintenanceCookie = null;
        } else {
            this.maintenanceCookie = new Pair<>(cookieName, cookieValue);
        }

        // Marked initialized even when no cookie was found, so getMaintenanceCookie then returns
        // null without logging.
        isInitialized = true;
    }

    /**
     * Saves the given maintenance cookie to the {@link android.content.SharedPreferences} using the
     * given {@code context}.
     *
     * @param maintenanceCookie the maintenance cookie to save, consisting of a name and a value
     * @param context           A {@link Context} to access the {@link android.content.SharedPreferences}
     */
    public void save(Pair<String, String> maintenanceCookie, Context context) {

        // maintenanceCookie must not be null. Both parts are stored as given, so a pair with an
        // empty part loads back as no cookie on the next init.
        SharedPrefs.saveString(context, MobileShopPrefKey.MAINTENANCE_COOKIE_NAME, maintenanceCookie.first);
        SharedPrefs.saveString(context, MobileShopPrefKey.MAINTENANCE_COOKIE_VALUE, maintenanceCookie.second);
        this.maintenanceCookie = maintenanceCookie;

        isInitialized = true;
    }

    /**
     * Make this class non-instantiable
     */
    private MaintenanceCookieStore() {
    }
}
