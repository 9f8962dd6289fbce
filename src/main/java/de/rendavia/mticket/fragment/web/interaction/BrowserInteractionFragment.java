package de.rendavia.mticket.fragment.web.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import haf.BrowserDismissListener;

import java.net.MalformedURLException;
import java.net.URI;

public class BrowserInteractionFragment extends BaseWebFragment
        implements BrowserInteractionWebViewClient.OnBrowserInteractionFinishedListener {
    public static final String TAG = "BrowserInteractionFragment";

    private static final String DONE_URL = "done_url";
    private static final String CANCEL_URL = "cancel_url";
    private static final String REGISTRATION_DONE_URL = "registration_done_url";
    private static final String AUTH_REQUIRED = "auth_required";

    private String mTrackingIdentifier = "";

    /**
     * Determines if this browser interaction requires user authentication. This should be true in most cases.
     */
    private boolean mAuthRequired = true;

    /**
     * used in {@link #getWebViewClient()} since it must be the same instance when {@link #onDestroy()} is called.
     * (Reuse of objects is a common way to go at Android)
     */
    private BrowserInteractionWebViewClient mWebViewClient;

    /**
     * For use by the framework, do not call!
     */
    public BrowserInteractionFragment() {}

    /**
     * Constructor with basic parameters, if the url is eligible (http) to be loaded in the browser interaction fragment
     * @param url A HTTP URL pointing to the target website
     * @param doneURL A (possibly fake) URL that, once called within the webview within {@code url}, will result into an
     *                {@link #onBrowserInteractionDone(URI)}-call
     * @param cancelURL A (possibly fake) URL that, once called within the webview within {@code url}, will result into an
     *                  {@link #onBrowserInteractionCanceled(URI)}-call
     * @param headline A headline string that will be shown in the navigation bar
     * @param authRequired true, if authorization header should be added (in most cases -> true!)
     */
    public BrowserInteractionFragment(String url, String doneURL, String cancelURL, String headline, boolean authRequired) {
        super(url, headline);

        // The url check can only run after super(url, headline), because the super call must come
        // first. url and doneURL must not be null; cancelURL may be null.
        if (url == null) {
            throw new NullPointerException("url");
        }

        if (doneURL == null) {
            throw new NullPointerException("doneUrl");
        }

        // These values go into the arguments bundle so that getWebViewClient and onCreate can read
        // them back when the framework re-creates the fragment.
        initArguments().putString(DONE_URL, doneURL);
        initArguments().putString(CANCEL_URL, cancelURL);
        initArguments().putBoolean(AUTH_REQUIRED, authRequired);
    }

    public BrowserInteractionFragment(String url, String doneURL, String cancelURL, String headline, boolean authRequired,
                                      boolean zoomEnabled, String trackingIdentifier) {
        this(url, doneURL, cancelURL, headline, authRequired);
        // The tracking identifier is kept only in a field. An instance built through the empty
        // constructor keeps "" and skips tracking in onResume. A null here makes onResume throw.
        this.mTrackingIdentifier = trackingIdentifier;
        initArguments().putBoolean("zoom_enabled", zoomEnabled);
    }

    private void popBackStackFragment() {
        getEosFragmentManager().popBackStack();
    }

    private void onRegistrationFinished(String username) {
        MobileShopSession session = MainComponentLocator.getMainComponent(mActivity).getSession();
        session.saveUsername(username);

        Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_browser_register_button_done));
    }

    /**
     * Closes the {@link BrowserInteractionFragment}
     */
    public static void dismissFragment(final BrowserInteractionFragment fragment) {
        fragment.popBackStackFragment();
    }

    @Override
    public WebViewClient getWebViewClient() {
        // The client is built once, because onDestroy must call forceDone on this same instance.
        if (mWebViewClient == null) {
            Bundle args = getArguments();
            final String doneUrl = args.getString(DONE_URL);
            final String cancelUrl = args.getString(CANCEL_URL);
            // getString returns null for an absent key, so any of these three URLs may be null.
            final String registrationDoneUrl = args.getString(REGISTRATION_DONE_URL);

            mWebViewClient = new BrowserInteractionWebViewClient(getActivity(), doneUrl, cancelUrl, registrationDoneUrl,
                    this, new BrowserDismissListener(this));
            mWebViewClient.setOnErrorListener(this);
        }
        return mWebViewClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return mAuthRequired;
    }

    @Override
    public void onBrowserInteractionCanceled(URI uri) {
        popBackStackOrFinishActivity();
    }

    @Override
    public void onBrowserInteractionDone(URI uri) {
        //determine registration from the doneUri
        //if actually a registration, set currently active user
        try {
            Backend backend = BackendManager.getActiveBackend();
            // The registration check runs only for backends that use webview registration.
            if (backend.usesWebviewRegistration()) {
                if (uri.toString().startsWith(RegistrationDoneUrlParser.getDoneURLWithPath(backend.getWebviewRegistrationUrl(), backend.getWebviewRegistrationDoneUrl()))) {
                    //this is actually a registration done url
                    RegistrationDoneUrlParser registrationDoneUrlParser = new RegistrationDoneUrlParser(uri.toString());
                    String username = registrationDoneUrlParser.getUsername();
                    // An empty username is only logged; the registration is still recorded with
                    // "". A missing username key throws instead and never reaches this line.
                    if ("".equals(username)) {
                        LogCat.w(TAG, "onBrowserInteractionDone: username not found in doneUri=" + uri);
                    }
                    onRegistrationFinished(username);

                }
            }
        } catch (MalformedURLException | RegistrationDoneUrlParser.UnknownRegistrationDoneUrlException | RegistrationDoneUrlParser.UsernameNotFoundInUrlException e) {
            LogCat.stackTrace(TAG, e);
        }

        // The fragment closes and RESULT_OK is delivered whether or not a registration was
        // recognised.
        popBackStackOrFinishActivity();
        deliverResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onBrowserInteractionRegistrationDone(URI doneUri) {
        // Unlike the done case, this only pops the fragment back stack and never finishes the
        // activity.
        getEosFragmentManager().popBackStack();

        deliverResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Authentication defaults to true when the argument is absent.
        mAuthRequired = getArguments().getBoolean(AUTH_REQUIRED, true);
    }

    @Override
    public void onDestroy() {
        // forceDone runs before super.onDestroy, and only if a client was ever created.
        if (mWebViewClient != null) {
            mWebViewClient.forceDone(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mTrackingIdentifier.equals("")) {
            // The cast requires the host context to be an Activity.
            Tracking.getTracker().trackPageEvent((Activity) getContext(), mTrackingIdentifier);
        }
    }
}
