package de.rendavia.mticket.fragment.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.webview.DarkModeWebViewExtension;
import de.tickeos.mobile.android.R;

import androidx.core.view.MenuProvider;
import haf.OnErrorOccurredListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple web view fragment. Use it to show simple HTML pages.
 */
public abstract class BaseWebFragment extends BaseFragment implements View.OnTouchListener, TickeosActivity.OnBackPressedListener, OnErrorOccurredListener {

    public final static String TAG = "BaseWebFragment";

    // Arguments
    private final static String URL = "redirect_url";
    private final static String HEADLINE = "headline";
    private final static String SHOW_PRINT_BUTTON = "print";
    private final static String SHOW_SHARE_BUTTON = "share";

    protected static final String ZOOM_ENABLED = "zoom_enabled";
    protected static final String ZOOM_DENSITY = "zoom_density";

    private WebView mWebView;

    public BaseWebFragment() {
    }

    public BaseWebFragment(String url) {
        // Headline defaults to an empty string, and the print and share buttons stay hidden.
        this(url, "", false, false);
    }

    public BaseWebFragment(String url, String headline) {
        this(url, headline, false, false);
    }

    /**
     * Values go into the bundle returned by initArguments(), which every getter below reads back;
     * the no-argument constructor adds nothing and relies on arguments already present.
     */
    public BaseWebFragment(String url, String headline, boolean showPrintButton, boolean showShareButton) {
        Bundle args = initArguments();
        args.putString(URL, url);
        args.putString(HEADLINE, headline);
        args.putBoolean(SHOW_PRINT_BUTTON, showPrintButton);
        args.putBoolean(SHOW_SHARE_BUTTON, showShareButton);
    }

    /**
     * Creates a WebViewClient instance
     *
     * Used for displaying content and handling any errors by implementing it.
     *
     * In case, an error occurred that needs to be handled by the fragment, please use the
     * {@link EosWebViewClient#setOnErrorListener(OnErrorOccurredListener)} method.
     *
     * @return The EosWebViewClient instance
     * @see EosWebViewClient
     */
    public abstract WebViewClient getWebViewClient();

    /**
     * Error-dialog action for the cancel label. It makes the web view visible again, undoing the
     * INVISIBLE set in onErrorOccurred, then leaves the fragment through goBack().
     */
    private void onErrorGoBack(DialogInterface dialogInterface, int which) {
        mWebView.setVisibility(View.VISIBLE);
        goBack();
    }

    /**
     * Retry action. It reloads the failed page and shows the web view again, which onErrorOccurred
     * had hidden.
     */
    private void onErrorRetry(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        mWebView.reload();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * The provider is bound to the view lifecycle, so it only acts while the view is at least
     * STARTED and is removed when the view is destroyed.
     */
    private void setMenuItems() {
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // The consent menu is reused here. The info item is always removed, and share and
                // print are removed unless the matching argument is true.
                menuInflater.inflate(R.menu.eos_ms_customer_consent, menu);
                menu.removeItem(R.id.tickeos_main_menu_info);

                if (!hasShareButton()) {
                    menu.removeItem(R.id.action_customer_consent_share);
                }

                if (!hasPrintButton()) {
                    menu.removeItem(R.id.action_customer_consent_print);
                }
            }

            @Override
            public void onPrepareMenu(Menu menu) {
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                // Shares the URL argument, not the page the web view may have navigated to since.
                // Subject is the app name, a space, then the current page title.
                if (item.getItemId() == R.id.action_customer_consent_share) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.eos_ms_tickeos_app_name) + " " + getWebview().getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getUrl());
                    startActivity(Intent.createChooser(shareIntent, "Share URL"));
                    return true;
                } else if (item.getItemId() == R.id.action_customer_consent_print) {
                    // Printing is skipped while a page is still loading. The cast requires
                    // getWebViewClient() to return an EosWebViewClient, otherwise a
                    // ClassCastException is thrown.
                    if(((EosWebViewClient) getWebViewClient()).isPageLoadComplete()) {
                        ((EosWebViewClient) getWebViewClient()).createWebPrintJob(getWebview());
                    }
                    return true;
                }

                // Returns true for every id, so the selection is reported as handled.
                return true;
            }

            @Override
            public void onMenuClosed(Menu menu) {
            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    /**
     * A method to set different options to the web view
     * Needs to be called, when creating the web view and before loading the URL to the server or
     * before restoring the web view instane.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        // Does nothing when called before onCreateView has assigned the web view.
        if (mWebView != null) {
            mWebView.setWebViewClient(getWebViewClient());
            // Dark mode follows the uiMode at the moment of configuration.
            new DarkModeWebViewExtension().extend(mWebView, getResources().getConfiguration().uiMode);

            mWebView.setWebChromeClient(new WebChromeClientExt());
            mWebView.setOnTouchListener(this);

            // Scroll-bars overlay the content area
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // No cache is used, so every load goes to the network.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // These three settings all follow the one zoom argument, so disabling zoom also turns
            // off the wide viewport.
            mWebView.getSettings().setBuiltInZoomControls(isZoomEnabled());
            mWebView.getSettings().setSupportZoom(isZoomEnabled());
            mWebView.getSettings().setUseWideViewPort(isZoomEnabled());
            mWebView.getSettings().setDefaultZoom(getZoomDensity());
            mWebView.getSettings().setSaveFormData(false);

            WebView.setWebContentsDebuggingEnabled(false);

            // Cookies, including third-party ones, are accepted for this web view;
            // onSaveInstanceState flushes them.
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * Please override this method, if your web view needs additional headers
     * 
     * @return Hash-map containing key-value pairs which are used as headers
     */
    public Map<String, String> getAdditionalHttpHeaders() {
        // Default adds no headers and returns a new map on each call. Headers are only sent with
        // the first loadUrl, never when state is restored.
        return new HashMap<>();
    }

    public String getHeadline() {
        // Returns "" when the arguments, the key or its value are missing.
        if (hasArguments() && getArguments().containsKey(HEADLINE) && getArguments().getString(HEADLINE) != null) {
            return getArguments().getString(HEADLINE);
        }
        return "";
    }

    /**
     * Additional helper method.
     * 
     * @return URL as string or RuntimeException instead.
     */
    public String getUrl() {
        // Throws only when the key is absent; a key stored with a null value returns null.
        // onCreateView calls this, so a fragment without a URL fails when its view is created.
        if (!hasArguments() || !getArguments().containsKey(URL)) {
            throw new RuntimeException("No Argument 'URL' found! You have to provide this argument here.");
        }
        return getArguments().getString(URL);
    }

    /**
     * @return The web view. Could be used to change specific settings of the WebView.
     */
    public WebView getWebview() {
        return mWebView;
    }

    /**
     * This method can be used to resolve the given {@link WebSettings.ZoomDensity} string, that
     * sets the pixel-density of the zoomed web view.
     *
     * Used keys: 'zoom_density', value = {FAR, MEDIUM or CLOSE}
     *
     * @return {@link WebSettings.ZoomDensity}
     * @see WebSettings#setDefaultZoom(WebSettings.ZoomDensity)
     */
    public WebSettings.ZoomDensity getZoomDensity() {
        // Falls back to MEDIUM when the key is missing. It also falls back when the value is null
        // or is not FAR, MEDIUM or CLOSE, because valueOf then throws and the exception is caught.
        try {
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            if (hasArguments() && getArguments().containsKey(ZOOM_DENSITY)) {
                zoomDensity = WebSettings.ZoomDensity.valueOf(getArguments().getString(ZOOM_DENSITY));
            }
            return zoomDensity;
        } catch (Exception e) {
            return WebSettings.ZoomDensity.MEDIUM;
        }
    }

    public void goBack() {
        popBackStackOrFinishActivity();
    }

    /**
     * Additional helper method.
     * 
     * @return True in case a earlier displayed web site could be displayed again.
     */
    public boolean goBackInWebview() {
        // Returns false before the view exists or when there is no history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Additional helper method.
     * 
     * @return True in case the print button was displayed
     */
    public boolean hasPrintButton() {
        // A missing key reads as false, so the button is hidden.
        return hasArguments() && getArguments().getBoolean(SHOW_PRINT_BUTTON);
    }

    /**
     * Additional helper method.
     * 
     * @return True in case the share button was displayed
     */
    public boolean hasShareButton() {
        return hasArguments() && getArguments().getBoolean(SHOW_SHARE_BUTTON);
    }

    /**
     * This returns true if zoom functions were requested (default: true)
     *
     * Used keys: 'zoom_enabled', value = {true or false}
     *
     * @return true if zoom was enabled
     */
    public boolean isZoomEnabled() {
        // Zoom is on unless the key is present and set to false.
        if (hasArguments() && getArguments().containsKey(ZOOM_ENABLED)) {
            return getArguments().getBoolean(ZOOM_ENABLED, true);
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only when the web view had history to step back in.
        return goBackInWebview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout root must be a LinearLayout holding a WebView with id tickeos_webview.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.eos_ms_fragment_view_web, container, false);

        mWebView = layout.findViewById(R.id.tickeos_webview);

        // Read before configuring, so a missing URL throws before anything is set up or loaded.
        String url = getUrl();

        // Configure our WebView
        configureWebView();

        // Load url, if this is not a re-creation
        if (savedInstanceState != null) {
            // Restores page and history from the saved bundle; the URL argument and extra headers
            // are not used on this path.
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(url, getAdditionalHttpHeaders());
        }

        return layout;

    }

    @Override
    public void onDestroyView() {
        // Clear saved form data and HTTP auth credentials of the WebView
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(getActivity());
        // Runs on every view destruction, so saved form data and HTTP auth credentials do not
        // outlive this screen.
        if (webViewDatabase != null) {
            if (webViewDatabase.hasFormData()) {
                webViewDatabase.clearFormData();
            }
            if (webViewDatabase.hasHttpAuthUsernamePassword()) {
                webViewDatabase.clearHttpAuthUsernamePassword();
            }
        }

        // Stops any in-flight load before the view is torn down.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onErrorOccurred(HttpResponseStatus responseStatus) {
        // Hide the web view, when occurred an error
        int statusCode = responseStatus.getStatusCode();
        // These codes match WebViewClient.ERROR_HOST_LOOKUP, ERROR_CONNECT and ERROR_TIMEOUT. Any
        // other error leaves the web view visible and shows no dialog.
        if (statusCode == -2 || statusCode == -6 || statusCode == -8) {
            mWebView.setVisibility(View.INVISIBLE);
            // The retry label routes to onErrorRetry and the cancel label routes to onErrorGoBack.
            CustomErrorDialog
                    .build(requireContext(), new HttpResponseStatus(HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT))
                    .setPositiveButton(R.string.eos_ms_error_network_buy_timeout_retry, (dialog, which) -> onErrorRetry(dialog, which))
                    .setNegativeButton(R.string.eos_ms_error_network_buy_timeout_cancel, (dialog, which) -> onErrorGoBack(dialog, which))
                    .setNeutralButton(null, null)
                    .setCancelable(false)
                    .show();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogCat.v(TAG, "onSaveInstanceState");

        // Save the state of the WebView
        mWebView.saveState(outState);

        CookieManager.getInstance().flush(); // Saves the session cookie
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register ourselfs as back-press pre-listener
        mActivity.setLocalOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        // Disable back-press pre-listener and make use of default implementation
        mActivity.unsetLocalOnBackPressedListener(this);

        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Requests focus on down and up when the view lacks it. Returning false lets the web view
        // still process the touch itself.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (v != null && !v.hasFocus()) {
                v.requestFocus();
            }
            break;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu needs getViewLifecycleOwner(), which is only valid once the view exists.
        setMenuItems();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setHeadline(getHeadline());
        getNavigationController().hide();
    }

    public class WebChromeClientExt extends WebChromeClient {
        private long startTimestamp = 0;
        private boolean startTimestampSet = false;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is ignored while the fragment is not resumed. The start time is taken at
            // the first progress below 100; the flag is reset at 100 so the next load records a
            // new start.
            if (!isResumed()) {
                return;
            }

            if (newProgress == 100) {
                System.currentTimeMillis();
                startTimestampSet = false;
            } else if (!startTimestampSet) {
                // set start timestamp, if not yet set
                startTimestamp = System.currentTimeMillis();
                startTimestampSet = true;
            }
        }
    }
}
