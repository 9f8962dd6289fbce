/*
 * Decides which locally stored data to discard by comparing the current language, backend host and
 * backend API version with the values kept in shared preferences, and reads the last sync
 * timestamps. clearDataIfNecessary first runs every change check, and each check stores the
 * current value, so the next call compares against this call. A host change or a registered but
 * unauthenticated session leads to logout, a language change alone clears tickets, and a language
 * or host change clears products. A sync timestamp of -1 means no sync yet, and the clear methods
 * remove the timestamp so the next sync counts as the first.
 */
package de.rendavia.mticket.common;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl;
import de.rendavia.mticket.session.LoggingLogoutCallback;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

public class ServiceUtils {
    private static final String TAG = "ServiceUtils";

    private ServiceUtils() {
    }

    public static void clearDataIfNecessary(Context aCtx, String aLanguage) {
        boolean loggedOut = isUserLoggedOut(aCtx);
        // This must run before hasVersionChanged: it reads the stored backend version, which is
        // therefore the one saved by the previous call, or null on the first.
        boolean languageChanged = hasLanguageChanged(aCtx, aLanguage);
        // Called on every run because it also records the current host.
        boolean hostChanged = hasHostChanged(aCtx);
        // stores the current API version; the result is not needed here
        hasVersionChanged(aCtx);

        if (hostChanged || loggedOut) {
            final MobileShopSession session = MainComponentLocator.getMainComponent(aCtx).getSession();
            session.logout(true, new LoggingLogoutCallback());
        } else if (languageChanged) {
            clearTickets(aCtx);
        }

        // Products are cleared even when the first branch logged the user out.
        if (languageChanged || hostChanged) {
            clearProducts(aCtx);
        }
    }

    private static boolean isUserLoggedOut(Context aCtx) {

        final MobileShopSession session = MainComponentLocator.getMainComponent(aCtx).getSession();

        // True only when the current auth type is registered and the session is not authenticated.
        return (session.isCurrentAuthTypeRegistered() && !session.isAuthenticated());
    }

    /**
     * Removing the sync key makes isFirstManifestSync return true afterwards.
     */
    public static void clearProducts(Context aCtx) {
        ProductRepositoryWrapperImpl repo = new ProductRepositoryWrapperImpl(aCtx);
        repo.deleteAll();
        SharedPrefs.removeValue(aCtx, MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }

    /**
     * Removes only the logged-in ticket metadata, then the sync key, so isFirstTicketSync returns
     * true afterwards.
     */
    public static void clearTickets(Context aCtx) {
        TicketRepositoryWrapperImpl ticketRepository = new TicketRepositoryWrapperImpl(aCtx);
        ticketRepository.deleteAll();


        TicketMetaRepositoryWrapperImpl metaDataRepository = new TicketMetaRepositoryWrapperImpl(aCtx);
        metaDataRepository.deleteAllLoggedIn();

        SharedPrefs.removeValue(aCtx, MobileShopPrefKey.LAST_TICKET_SYNC);
    }

    public static long getLastTicketSyncDate(Context aCtx) {
        // With no stored value, -1 is returned, which isFirstTicketSync reads as no sync yet.
        return SharedPrefs.readLong(aCtx, MobileShopPrefKey.LAST_TICKET_SYNC, -1);
    }

    public static boolean isFirstTicketSync(Context aCtx) {
        return getLastTicketSyncDate(aCtx) < 0;
    }

    static public long getLastManifestSyncDate(Context aCtx) {
        return SharedPrefs.readLong(aCtx, MobileShopPrefKey.LAST_MANIFEST_SYNC, -1);
    }

    static public boolean isFirstManifestSync(Context aCtx) {
        return getLastManifestSyncDate(aCtx) < 0;
    }

    // Helper:

    private static boolean hasHostChanged(Context aCtx) {
        // Saves the active host on every call and reports a change only if a previous host was
        // stored: stored "" gives false, stored "hostA" with current "hostB" gives true.
        final Backend backend = BackendManager.getActiveBackend();
        String newHost = backend.getHost();
        MobileShopPrefKey prefKey = MobileShopPrefKey.TICKEOS_INSTANCE;
        String oldHost = SharedPrefs.readString(aCtx, prefKey, "");
        SharedPrefs.saveString(aCtx, prefKey, newHost);
        return !oldHost.isEmpty() && !oldHost.equals(newHost);
    }

    /**
     * Saves the new language whenever it differs, even when it returns false. Example: stored
     * version "3.6", old "Deutsch", new "de" gives false, but "de" is still stored.
     */
    private static boolean hasLanguageChanged(Context aCtx, String aLanguage) {
        MobileShopPrefKey prefKey = MobileShopPrefKey.CUSTOMER_LANGUAGE;
        String oldLanguage = SharedPrefs.readString(aCtx, prefKey, "");
        boolean hasChanged = !oldLanguage.equals(aLanguage);
        if (hasChanged) {
            SharedPrefs.saveString(aCtx, prefKey, aLanguage);
            String backendVersion = SharedPrefs.readString(aCtx, MobileShopPrefKey.TICKEOS_VERSION, null);
            // For version 3.7 or later, any difference counts; "3.10" compares above "3.7" because
            // parts are compared as numbers.
            if (backendVersion != null && versionCompare(backendVersion, "3.7") >= 0) {
                return true;
            }

            // older backends: only a switch to "de" from anything but "Deutsch" counts as a change
            if ("de".equalsIgnoreCase(aLanguage) && !"Deutsch".equalsIgnoreCase(oldLanguage)) {
                return true;
            }
        }
        return false;

    }

    /**
     * With nothing stored yet, the first call counts as a change; the value is saved only when it
     * changed.
     */
    private static boolean hasVersionChanged(Context aCtx) {
        MobileShopPrefKey prefKey = MobileShopPrefKey.TICKEOS_VERSION;
        String oldVersion = SharedPrefs.readString(aCtx, prefKey, null);
        final Backend backend = BackendManager.getActiveBackend();
        String currentVersion = backend.getMobileServiceAPIVersion();
        boolean changed = oldVersion == null || !oldVersion.equals(currentVersion);
        if (changed) {
            SharedPrefs.saveString(aCtx, prefKey, currentVersion);
        }
        return changed;
    }

    /**
     * Skips the leading parts that are equal as text, compares the first differing part as a
     * number, and otherwise ranks the version with more parts higher: "3.7.1" against "3.7" gives
     * 1, and "3.07" against "3.7" gives 0.
     */
    private static Integer versionCompare(String aVersionA, String aVersionB) {
        String[] aSplit = aVersionA.split("\\.");
        String[] bSplit = aVersionB.split("\\.");
        int i = 0;
        while (i < aSplit.length &&
                i < bSplit.length &&
                aSplit[i].equals(bSplit[i])) {
            i++;
        }
        if (i < aSplit.length &&
                i < bSplit.length) {
            return Integer.signum(Integer.valueOf(aSplit[i]).compareTo(Integer.valueOf(bSplit[i])));
        }
        return Integer.signum(aSplit.length - bSplit.length);
    }

    public static String getAnonymousType(SharedPrefsWrapper aCtx) {
        return aCtx.getStringPreference(MobileShopPrefKey.ANONYMOUS_TYPE, "none");
    }

    /**
     * Reads the same key as the SharedPrefsWrapper overload and falls back to "none" when nothing
     * is stored.
     */
    public static String getAnonymousType(Context aCtx) {
        return SharedPrefs.readString(aCtx, MobileShopPrefKey.ANONYMOUS_TYPE, "none");
    }
}
