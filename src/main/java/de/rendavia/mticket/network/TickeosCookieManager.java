package de.rendavia.mticket.network;

import android.util.Pair;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;

import haf.CookieRemovalCallback;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie manager backed by the webkit cookie manager.
 * This is a GLOBAL implementation, so don't attempt to use CookieHandles
 * with it for other domains
 */
public final class TickeosCookieManager extends CookieManager {
    private static final String TAG = "TickeosCookieManager";
    private static TickeosCookieManager sInstance = null;
    private android.webkit.CookieManager mWebkitCookieManager = android.webkit.CookieManager.getInstance();
    private MaintenanceCookieStore maintenanceCookieStore;

    private TickeosCookieManager(CookieStore store, CookiePolicy policy, MaintenanceCookieStore maintenanceCookieStore) {
        // The store argument is not passed on. Both get and put go through the webkit manager, so
        // neither of them uses the superclass store.
        super(null, policy);
        this.maintenanceCookieStore = maintenanceCookieStore;
    }

    public static void onCookiesRemoved(Boolean aBoolean) {
        handleCookiesRemoved(aBoolean);
    }

    /**
     * gets the global singleton instance
     *
     * @return the TickeosCookieManager, for all HTTP client-server transactions
     */
    public static TickeosCookieManager getInstance(MaintenanceCookieStore maintenanceCookieStore) {
        // Only the maintenance store from the first call is kept. Later calls return the existing
        // instance and ignore their argument.
        if (sInstance == null) {
            sInstance = new TickeosCookieManager(null, CookiePolicy.ACCEPT_ALL, maintenanceCookieStore);
        }

        return sInstance;
    }

    private static void handleCookiesRemoved(Boolean aBoolean) {
        // does nothing
    }

    /**
     * Removes all cookies by calling the webkit cookie manager
     */
    public void deleteAllCookies() {
        LogCat.v(TAG, "deleteAllCookies");
        // The flush follows the removal request so that the cleared state is written to persistent
        // storage.
        mWebkitCookieManager.removeAllCookies(new CookieRemovalCallback());
        storeCookies();
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {

        // Unlike put, a null uri here throws instead of being ignored. The requestHeaders argument
        // is never read.
        if (uri == null)
            throw new IllegalArgumentException("Argument uri is null");

        Map<String, List<String>> cookieList = new HashMap<>();

        String url = uri.toString();

        String cookieData = mWebkitCookieManager.getCookie(url);

        // getCookie gives null when the URL has no cookies. The map then has no Cookie entry and
        // may be returned empty.
        if (cookieData != null) {
            cookieList.put("Cookie", Arrays.asList(cookieData));
        }

        // the maintenance cookie is appended to the webkit cookies
        final Pair<String, String> maintenanceCookie = maintenanceCookieStore.getMaintenanceCookie();
        if (maintenanceCookie != null) {
            // A new list is needed because Arrays.asList is fixed-size. Example: webkit "a=1; b=2"
            // plus pair (m, x) gives Cookie = ["a=1; b=2", "m=x"].
            final List<String> cookies = new ArrayList<String>();
            if (cookieList.get("Cookie") != null) {
                cookies.addAll((Collection<String>) cookieList.get("Cookie"));
            }
            cookies.add(maintenanceCookie.first + "=" + maintenanceCookie.second);
            cookieList.put("Cookie", cookies);
        }

        return cookieList;
    }

    @Override
    public CookieStore getCookieStore() {
        // actual underlying storage is abstracted in Webkit cookie manager
        // practically all operations can be done through this class
        throw new UnsupportedOperationException();
    }

    public String getSessionCookie() {
        // Only cookies for the active backend host, read over https, are examined.
        String cookie = mWebkitCookieManager.getCookie("https://" + BackendManager.getActiveBackend().getHost());
        if (cookie == null) {
            return null;
        }
        String[] cookies = cookie.split(";");

        for (String s : cookies) {
            String[] entry = s.split("=");
            // split drops trailing empty strings, so "shop=" yields one element and is skipped.
            // Example: "x=1;shop=abc" returns "abc".
            if (entry.length < 2) {
                continue;
            }

            if ("shop".equals(entry[0].trim())) {
                return entry[1];
            }
        }

        return null;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        // get keys for set-cookie fields, and update mWebkitCookieManager
        if (uri == null || responseHeaders == null)
            return;

        String url = uri.toString();

        for (String headerKey : responseHeaders.keySet()) {
            // header keys can be null
            if (headerKey == null)
                continue;

            // Matched case-insensitively, and every value is stored against the full request URL.
            // Nothing here flushes, so persistence waits until storeCookies runs.
            if (headerKey.equalsIgnoreCase("Set-Cookie") || headerKey.equalsIgnoreCase("Set-Cookie2")) {
                // there can be one or more values per header
                List<String> headerValues = responseHeaders.get(headerKey);
                for (String cookieValue : headerValues) {
                    mWebkitCookieManager.setCookie(url, cookieValue);
                }
            }
        }
    }

    public void storeCookies() {
        mWebkitCookieManager.flush();
    }
}
