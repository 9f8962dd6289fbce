package de.rendavia.mticket.common;

import android.annotation.SuppressLint;
import android.net.Uri;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;

import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper for Uri processing.
 */
public class UriHelper {
    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String TAG = "UriHelper";

    public static String convertHostToAscii(String url) {
        return IDN.toASCII(url);
    }

    @SuppressLint("NewApi")
    public static String convertHostToUnicode(String url) {
        return IDN.toUnicode(url);
    }

    /**
     * Create parsable URL form-encoded string from a map. Keys and values are URL-encoded as UTF-8;
     * entries with a null key or value are skipped.
     */
    public static String convertMapToUrlEncodedParams(Map<String, String> params) {
        StringBuilder retUrl = new StringBuilder();
        String separator = "";
        // The separator is set only after an entry is appended, so skipped entries leave no stray
        // "&". Example: {a=1, b=null, c="x y"} gives "a=1&c=x+y"; order follows the map's
        // iteration.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                LogCat.w(TAG, "convertMapToUrlEncodedParams found invalid entry key=" + entry.getKey() + " value=" + entry.getValue());
                continue;
            }
            try {
                retUrl.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = "&";
            } catch (UnsupportedEncodingException ex) {
                LogCat.stackTrace(TAG, ex);
            }
        }
        return retUrl.toString();
    }

    /**
     * Values are not URL-decoded. Pieces that do not split into exactly two parts are dropped.
     * Example: "a=1&b&c=x=y&d=" gives {a=1}. A repeated key keeps the last value.
     */
    public static Map<String, String> convertUrlQueryToHashMap(String request) {
        Map<String, String> map = new HashMap<String, String>();
        if (request != null && request.contains("=")) {
            String[] queryParams = request.split("&");
            for (String p : queryParams) {
                String pArray[] = p.split("=");
                if (pArray.length == 2) {
                    map.put(pArray[0], pArray[1]);
                }
            }
        }
        return map;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static <T> boolean eq(T la, T lb) {
        if (la == null) {
            return lb == null;
        }
        return la.equals(lb);
    }

    public static boolean eqIcase(String la, String lb) {
        if (la == null) {
            return lb == null;
        }
        return la.equalsIgnoreCase(lb);
    }

    /**
     * Helper to create a well formed url out of incomplete url parts.
     */
    public static String formatUrl(String url) {
        // Absolute URLs are returned unchanged. A relative url must be non-empty, because its
        // first character is read.
        if (url.contains("://")) {
            return url;
        }
        try {
            final Backend backend = BackendManager.getActiveBackend();
            if (!"/".equals(backend.getHost().substring(backend.getHost().length() - 1)) &&
                    !"/".equals(url.substring(0, 1))) {
                // A slash is added only when neither the host ends with one nor the url starts
                // with one. Example: host "h", url "api" gives path "/api".
                url = "/" + url;
            }
            return new URL(backend.getProtocol(), backend.getHost(), url).toString();
        } catch (MalformedURLException e) {
            LogCat.e(TAG, "MalformedURLException in UriHelper.formatUrl() url=" + url);
            return url;
        }
    }

    /**
     * Get host from String url.
     */
    public static String getHost(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getHost();
        } catch (MalformedURLException e) {
            // An unparsable URL yields "" rather than null.
            return "";
        }
    }

    public static int getPort(URI aUri) {
        int origPort = aUri.getPort();
        if (origPort == -1) {
            if ("https".equalsIgnoreCase(aUri.getScheme())) {
                return 443;
            } else if ("http".equalsIgnoreCase(aUri.getScheme())) {
                return 80;
            } else {
                return -1;
            }
        } else {
            return origPort;
        }
    }

    /**
     * Create a new {@linkplain URI} where the host name is converted to the ASCII Compatible Encoding
     * (ACE) form (punycode).
     *
     * @param urlString the input url
     * @return a new URI with converted host
     */
    public static URI getPunyCodeUri(String urlString) {
        if (urlString == null) {
            return null;
        } else {
            try {
                URI url = new URI(urlString);
                String newHost = IDN.toASCII(getHost(urlString));
                return new URI(
                        url.getScheme(),
                        url.getUserInfo(),
                        newHost,
                        url.getPort(),
                        url.getPath(),
                        url.getQuery(),
                        url.getFragment()
                );
            } catch (URISyntaxException eURI) {
                LogCat.v(TAG, "URISyntaxException for url " + urlString + ": " + eURI.getMessage());
                // Syntax errors give null, the same as a null input.
                return null;
            }
        }
    }

    public static String getSecondLevelDomainName(String aUrl) {
        String strHost = getHost(aUrl);
        // The host must contain a dot. Example: "a.b.example.com" becomes "a.b.example", then
        // "example".
        String retString = strHost.substring(0, strHost.lastIndexOf('.'));
        int pos = retString.lastIndexOf('.');
        if (pos > -1) {
            retString = retString.substring(pos + 1);
        }
        return retString;
    }

    /**
     * Parse the uri and return an ID.
     *
     * @param uri EosUri to read.
     * @return ID as String.
     */
    public static String getVoucherCodeID(Uri uri) {
        List<String> pathList = uri.getPathSegments();
        // The uri must have at least one path segment; the last one is returned.
        return pathList.get(pathList.size() - 1);
    }

    /**
     * Check whether one of the uri's path segments equals the given id.
     *
     * @param uri           EosUri to parse.
     * @param uriVoucherId Id to compare against.
     * @return True if keyword is same as in uri.
     */
    public static boolean hasVoucherCodeUri(Uri uri, String uriVoucherId) {
        List<String> pathList = uri.getPathSegments();
        for (String path : pathList) {
            if (uriVoucherId.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the given name consists only of ASCII letters, digits and hyphens.
     *
     * @param hostname Hostname to check
     * @return Whether the hostname contains pure ASCII
     */
    public static boolean isAsciiDomainName(String hostname) {
        // The whole string must match, so a name containing dots returns false. The empty string
        // also returns false.
        return hostname.matches("[-a-zA-Z0-9]+");
    }

    /**
     * Returns whether the host of the uri equals the given label (case-sensitive).
     */
    public static boolean isBackendMatchingUriHost(Uri oninUri, String label) {
        if (label.equals(oninUri.getHost())) {
            return true;
        }
        return false;
    }

    /**
     * Host and scheme are compared case-insensitively and ports with defaults applied. The path
     * must match exactly; query and fragment are ignored. Two nulls count as the same location.
     */
    public static boolean isSameLocation(URI aOrigUri, URI aOtherUri) {
        if (aOrigUri == null) {
            return aOtherUri == null;
        } else if (aOtherUri == null) {
            return false;
        }
        if (!eqIcase(aOrigUri.getHost(), aOtherUri.getHost())) {
            return false;
        }

        int origPort = getPort(aOrigUri);
        int otherPort = getPort(aOtherUri);
        if (origPort != otherPort) {
            return false;
        }

        if (!eqIcase(aOrigUri.getScheme(), aOtherUri.getScheme())) {
            return false;
        }

        return eq(aOrigUri.getPath(), aOtherUri.getPath());
    }

    private UriHelper() {

    }

}
