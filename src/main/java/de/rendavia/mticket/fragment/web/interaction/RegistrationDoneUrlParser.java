/*
 * Checks and reads the URL that the web registration flow calls when it finishes. The constructor
 * accepts a URL only if its path equals the active backend's registration-done path; otherwise it
 * throws UnknownRegistrationDoneUrlException. getUsername then takes a username from that URL's
 * query. The static getDoneURLWithPath builds the URL prefix callers compare against.
 */
package de.rendavia.mticket.fragment.web.interaction;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class RegistrationDoneUrlParser {
    private static final String TAG = "RegistrationDoneUrlParser";
    private URL mUrl;
    private Backend mBackend;

    public RegistrationDoneUrlParser(final String doneUrl) throws UnknownRegistrationDoneUrlException, MalformedURLException {
        this.mUrl = new URL(doneUrl);
        mBackend = BackendManager.getActiveBackend();
        // Only the path is compared. Host, port and query may differ and the URL is still
        // accepted.
        if (!mUrl.getPath().equals(mBackend.getWebviewRegistrationDoneUrl())) {
            throw new UnknownRegistrationDoneUrlException(doneUrl);
        }
    }

    public static String getDoneURLWithPath(final String url, final String path) {
        URL doneURL;
        try {
            doneURL = new URL(url);
            return doneURL.getProtocol() + "://" + doneURL.getHost() + path;
        } catch (final MalformedURLException ex) {
            LogCat.stackTrace(TAG, ex);
        }
        // Reached only when the input URL cannot be parsed.
        return "";
    }

    /**
     * Queries the current url for the username.
     *
     * @return The username if present in the URL.
     * @throws UsernameNotFoundInUrlException In case the URL does not contain the username.
     */
    public String getUsername() throws UsernameNotFoundInUrlException {
        // The query is parsed again on every call. The key name comes from the backend, not from a
        // constant.
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(mBackend.getWebviewRegistrationKeyUsername())) {
            throw new UsernameNotFoundInUrlException(mUrl.toString());
        }

        String username;
        try {
            // URL-decoding turns "a%40b" into "a@b" and "+" into a space. UTF-8 is a charset every
            // Java runtime must support, so the fallback to "" is not expected in practice.
            username = URLDecoder.decode(queryMap.get(mBackend.getWebviewRegistrationKeyUsername()), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            username = "";
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        return username;
    }

    /**
     * This is a non-static inner class, so it can only be created through a parser instance, as
     * getUsername does.
     */
    public class UsernameNotFoundInUrlException extends Exception {

        private static final long serialVersionUID = -8581719545381032036L;

        public UsernameNotFoundInUrlException(final String url) {
            super("The url called after the registration does not contain an username: " + url);
        }
    }

    public class UnknownRegistrationDoneUrlException extends Exception {

        private static final long serialVersionUID = -8825488614473094659L;

        public UnknownRegistrationDoneUrlException(final String url) {
            super("The url called within the" + "registration process differs from the done url stored in the app: " + url);
        }
    }
}
