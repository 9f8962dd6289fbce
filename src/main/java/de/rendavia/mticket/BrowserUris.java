/*
 * Builds done and cancel re-entry URIs for a browser flow and remembers which fragment, request
 * code and data each pending request belongs to. The request is keyed by a numeric code stored as
 * the URI's only path segment. A caller uses generateUriPair, then put with one of the returned
 * URIs. When the app is reopened through such a URI, get and remove turn the intent's data back
 * into the code through getCode and look up the stored BrowserRequest. uriToResultCode maps the
 * URI host to an activity result. saveInstanceState and restoreInstanceState flatten the map into
 * a Bundle with indexed keys, dropping requests whose fragment is gone.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.backend.BackendManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrowserUris {

    private static final String TAG = BrowserUris.class.getSimpleName();

    /**
     * Keyed by the code from the URI's single path segment; each value holds only a weak reference
     * to its fragment.
     */
    private final Map<String, BrowserRequest> mRequests = new HashMap<>();

    private static final String KEY_REQUEST_CODE = BrowserUris.class.getName() + ".REQUEST_CODE";

    private static final String KEY_REQUESTS = BrowserUris.class.getName() + ".REQUESTS";

    /**
     * Static, so the counter is shared by every instance in the process. It is pre-incremented, so
     * the first code is "1". It is restored from the saved state.
     */
    private static int mLastRequestCode = 0;

    private static final String TYPE_DONE = "browser_done";

    private static final String TYPE_CANCEL = "browser_cancel";

    private final Context mContext;

    private final EosFragmentManager mFragmentManager;

    public BrowserUris(Context context, EosFragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
    }

    /**
     * Appends "?uri=", the URL-encoded intent URI and "end" to the active backend's fallback URL,
     * then URL-encodes the whole string again. The result can go into the intent's string extra.
     * Returns null if UTF-8 encoding throws.
     */
    private String buildFallbackUri(String type, String random) {
        final URL fallbackUrl = BackendManager.getActiveBackend().getReEntryFallbackUrl();
        String intentUriString = null;
        try {
            intentUriString = URLEncoder.encode(fallbackUrl + "?uri=" + URLEncoder.encode(buildIntentUri(type, random), "UTF-8") + "end", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return intentUriString;
    }

    private String buildIntentUri(String type, String random) {
        // The scheme is the package name, lowercased with the German locale, plus ".mobileshop".
        // getCode checks against the same string.
        final String scheme = mContext.getPackageName().toLowerCase(Locale.GERMAN) + ".mobileshop";
        return "intent://" + type + "/" + random + "#Intent;scheme=" + scheme + ";";
    }

    private static String getCode(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        if (!(context.getPackageName().toLowerCase(Locale.GERMAN) + ".mobileshop").equals(scheme.toLowerCase(Locale.GERMAN)) && !"intent".equals(scheme)) {
            return null;
        }
        final String type = uri.getHost();
        if (type == null) {
            return null;
        }
        if (!TYPE_DONE.equals(type) && !TYPE_CANCEL.equals(type)) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() != 1) {
            return null;
        }
        final String code = segments.get(0);
        return code;
    }

    /**
     * True when saveInstanceState wrote into this bundle, since it always stores KEY_REQUEST_CODE.
     */
    public static boolean isInBundle(Bundle bundle) {
        return bundle.containsKey(KEY_REQUEST_CODE);
    }

    public static int uriToResultCode(Uri uri) {
        // Any host other than browser_done, including a null host, maps to RESULT_CANCELED.
        return TYPE_DONE.equals(uri.getHost()) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    public UriPair generateUriPair() {
        // Done and cancel share one code. If the last code was 4, both URIs end in "/5", so one
        // put covers either return path.
        final String random = Integer.toString(++mLastRequestCode);
        // Adds the string extra browser_fallback_url and closes the intent URI with ";end".
        final Uri done = Uri.parse(buildIntentUri(TYPE_DONE, random) + "S.browser_fallback_url=" + buildFallbackUri(TYPE_DONE, random) + ";end");
        final Uri cancel = Uri.parse(buildIntentUri(TYPE_CANCEL, random) + "S.browser_fallback_url=" + buildFallbackUri(TYPE_CANCEL, random) + ";end");
        return new UriPair(done, cancel);
    }

    /**
     * A null intent yields null; otherwise the lookup uses the intent's data URI.
     */
    public BrowserRequest get(Intent intent) {
        if (intent == null) {
            return null;
        }
        return get(intent.getData());
    }

    public void put(Uri uri, Fragment fragment, int requestCode, Parcelable data) {
        // If getCode rejects the URI, the code is null and the request is stored under the null
        // key, which HashMap permits.
        String code = getCode(mContext, uri);
        BrowserRequest request = new BrowserRequest(fragment, requestCode, data);
        mRequests.put(code, request);
    }

    public void remove(Intent intent) {
        if (intent != null) {
            remove(intent.getData());
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // Keeps the current counter if the bundle has no saved value.
        mLastRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mLastRequestCode);
        // The restored entries replace everything currently held.
        mRequests.clear();
        int i = 0;
        int count = savedInstanceState.getInt(KEY_REQUESTS + ".count");
        while (i < count) {
            // A request whose fragment cannot be restored comes back null and is left out.
            BrowserRequest request = BrowserRequest.fromBundle(savedInstanceState, mFragmentManager, KEY_REQUESTS + "." + i);
            if (request != null) {
                String code = savedInstanceState.getString(KEY_REQUESTS + ".key" + "." + i);
                mRequests.put(code, request);
            }
            i++;
        }
    }

    public void saveInstanceState(Bundle bundle) {
        bundle.putInt(KEY_REQUEST_CODE, mLastRequestCode);
        // i advances only when a request is saved, so the stored indices stay contiguous. For
        // example, with three requests where the middle fragment is detached, entries .0 and .1
        // are written and the count is 2.
        int i = 0;
        for (Map.Entry<String, BrowserRequest> entry : mRequests.entrySet()) {
            BrowserRequest request = entry.getValue();
            boolean success = request.toBundle(bundle, mFragmentManager, KEY_REQUESTS + "." + i);
            if (success) {
                bundle.putString(KEY_REQUESTS + ".key" + "." + i, entry.getKey());
                i++;
            }
        }
        bundle.putInt(KEY_REQUESTS + ".count", i);
    }

    public BrowserRequest get(Uri uri) {
        return get(getCode(mContext, uri));
    }

    public void remove(Uri uri) {
        remove(getCode(mContext, uri));
    }

    public void remove(String code) {
        mRequests.remove(code);
    }

    public BrowserRequest get(String code) {
        return mRequests.get(code);
    }

    public static class BrowserRequest {
        private static final String KEY_FRAGMENT = ".FRAGMENT";
        private static final String KEY_REQUEST_CODE = ".REQUEST_CODE";
        private static final String KEY_DATA = ".DATA";
        /**
         * Weak, so a pending request does not keep its fragment alive; toBundle returns false once
         * the fragment is collected.
         */
        final WeakReference<Fragment> fragment;
        final int requestCode;
        final Parcelable data;

        public BrowserRequest(Fragment fragment, int requestCode, Parcelable data) {
            this.fragment = new WeakReference<>(fragment);
            this.requestCode = requestCode;
            this.data = data;
        }

        public static BrowserRequest fromBundle(Bundle bundle, EosFragmentManager fragmentManager, String key) {
            // The fragment is looked up through the fragment manager under key + ".FRAGMENT";
            // nothing is restored without it.
            Fragment fragment = fragmentManager.getFragment(bundle, key + KEY_FRAGMENT);
            if (fragment == null) {
                return null;
            }
            int requestCode = bundle.getInt(key + KEY_REQUEST_CODE);
            Parcelable data = bundle.getParcelable(key + KEY_DATA);
            return new BrowserRequest(fragment, requestCode, data);
        }

        public boolean toBundle(Bundle bundle, EosFragmentManager fragmentManager, String key) {
            Fragment fragment = this.fragment.get();
            // Requests whose fragment was collected or is not added are not written, and the
            // caller skips their index.
            if (fragment == null || !fragment.isAdded()) {
                return false;
            }
            fragmentManager.putFragment(bundle, key + KEY_FRAGMENT, fragment);
            bundle.putInt(key + KEY_REQUEST_CODE, this.requestCode);
            bundle.putParcelable(key + KEY_DATA, this.data);
            return true;
        }
    }

    /**
     * Class to keep the uri pair for done and cancel together.
     */
    public class UriPair {
        private Uri mDoneUri;
        private Uri mCancelUri;

        /**
         * @param done   the Uri which should be called in the done case
         * @param cancel the Uri which should b called in the cancel case
         */
        public UriPair(Uri done, Uri cancel) {
            mDoneUri = done;
            mCancelUri = cancel;
        }

        /**
         * @return the Uri which should be called in the done case
         */
        public Uri getDoneUri() {
            return mDoneUri;
        }

        /**
         * @return the Uri which should b called in the cancel case
         */
        public Uri getCancelUri() {
            return mCancelUri;
        }
    }
}
