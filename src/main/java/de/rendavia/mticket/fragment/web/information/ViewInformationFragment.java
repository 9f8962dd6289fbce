/*
 * A web page screen that needs no login, whose title bar shows the headline it was given. It
 * builds one EosWebViewClient on first request and returns that same client on later calls. The
 * client gets a FragmentDismissListener wrapping this fragment and reports load errors back to it.
 * The static dismissFragment helper pops the top entry of the EOS fragment back stack.
 */
package de.rendavia.mticket.fragment.web.information;

import android.webkit.WebViewClient;

import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

import haf.FragmentDismissListener;

public class ViewInformationFragment extends BaseWebFragment {

    public static final String TAG = "ViewInformationFragment";

    private EosWebViewClient mWebViewClient;

    @SuppressWarnings("UnusedDeclaration")
    public ViewInformationFragment() {}

    public ViewInformationFragment(String url) {
        super(url);
    }

    public ViewInformationFragment(String url, String headline) {
        super(url, headline);
    }

    public ViewInformationFragment(String url, String headline, boolean showToolbar, boolean zoomEnabled) {
        super(url, headline, showToolbar, zoomEnabled);
    }

    private void popBackStackFragment() {
        getEosFragmentManager().popBackStack();
    }

    /**
     * Closes the {@link ViewInformationFragment}
     */
    public static void dismissFragment(final ViewInformationFragment fragment) {
        fragment.popBackStackFragment();
    }

    @Override
    public WebViewClient getWebViewClient() {
        if (mWebViewClient == null) {
            // The client is built lazily and stored, so every later call gets this same instance.
            // The fragment also registers itself to receive the client's error callbacks.
            mWebViewClient = new EosWebViewClient(getActivity(), new FragmentDismissListener(this));
            mWebViewClient.setOnErrorListener(this);
        }
        return mWebViewClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Pages shown here load without the authentication the base class can add.
        return false;
    }

    /**
     * Set up the navigation header via navigation controller
     */
    @Override
    public void setupNavigation() {
        super.setupNavigation();

        // Runs after the base setup, so the headline set here takes precedence over whatever title
        // the base class sets.
        getNavigationController().setHeadline(getHeadline());
    }
}
