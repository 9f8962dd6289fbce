/*
 * Reads the query of the shop's login-done URL. It can return the authorization list, the username
 * and the remember-login flag. Each getter parses the query again from the stored URL and works
 * independently of the others. A malformed URL fails in the constructor with
 * MalformedURLException.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.util.Base64;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class LoginDoneUrlParser {
    private static final String TAG = "LoginDoneUrlParser";
    private static final String USERNAME = "username";
    private static final String REMEMBERLOGIN = "remember_login";
    private static final String AUTHHEADER = "authorization";
    private URL mUrl;

    public LoginDoneUrlParser(final String doneUrl) throws MalformedURLException {
        mUrl = new URL(doneUrl);
    }

    /**
     * The value is URL-decoded, then Base64-decoded as UTF-8 text, then parsed as JSON into
     * LoginResponse. Returns null when the key is missing or a step yields an empty string.
     * Invalid Base64 makes Android's Base64.decode throw IllegalArgumentException. Invalid JSON
     * makes Gson throw JsonSyntaxException. Neither is caught here.
     */
    public List<Authorization> getAuthorizations() {
        String authString;
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(AUTHHEADER)) {
            return null;
        }
        try {
            authString = URLDecoder.decode(queryMap.get(AUTHHEADER), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            authString = "";
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        // Skipping Base64 for an empty value keeps decode from running on nothing.
        if (authString.length() != 0) {
            authString = new String(Base64.decode(authString, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        // The second check covers a value that decodes to an empty string.
        if (authString.length() != 0) {
            return GsonUtils.getGson().fromJson(authString, LoginResponse.class).getAuthorizations();
        }
        return null;

    }

    /**
     * Throws if the key is absent. An empty value returns an empty string.
     */
    public String getUsername() throws UsernameNotFoundInUrlException {
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(USERNAME)) {
            throw new UsernameNotFoundInUrlException(mUrl.toExternalForm());
        }

        String username = null;
        try {
            // If decoding fails, username stays null, unlike the registration parser, which falls
            // back to "".
            username = URLDecoder.decode(queryMap.get(USERNAME), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        return username;
    }

    public boolean getRememberLogin() {
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(REMEMBERLOGIN)) {
            // A missing key means the login is remembered.
            return true;
        }

        boolean rememberLogin = false;
        try {
            // Only the exact lowercase text "true" counts, so "TRUE" or "1" yields false.
            rememberLogin = URLDecoder.decode(queryMap.get(REMEMBERLOGIN), "UTF-8").equals("true");
        } catch (final UnsupportedEncodingException e) {
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        return rememberLogin;
    }

    /**
     * This is a non-static inner class, created by getUsername through this parser.
     */
    public class UsernameNotFoundInUrlException extends Exception {

        public UsernameNotFoundInUrlException(final String url) {
            super("The url called after the registration does not contain an username: " + url);
        }
    }

    public class AuthorizationNotFoundInUrlException extends Throwable {
        public AuthorizationNotFoundInUrlException(String url) {
            super("The url called after the login does not contain a Authorization Header: " + url);
        }
    }


}
